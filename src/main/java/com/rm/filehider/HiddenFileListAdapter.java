package com.rm.filehider;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.rm.filehider.util.FileUtil;
import com.rm.filehider.vo.FileVO;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the Hidden and Restored lists. Each row has a name, a file-type or folder icon, and
 * a checkbox that reports to MainActivity.handleSelection.
 */
public class HiddenFileListAdapter extends BaseAdapter {
	
	private List<FileVO> list = new ArrayList<FileVO>();

	private LayoutInflater mInflater;
	
	private MainActivity activity;
	
	public HiddenFileListAdapter(MainActivity context, List<FileVO> list_) {
		// The list passed in is copied, so later changes to the caller's list do not reach the
		// rows.
		list = new ArrayList<FileVO>(list_);
		activity = context;
		// The inflater comes from the application context, so it does not depend on the activity.
		mInflater = LayoutInflater.from(context.getApplicationContext());
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change whenever setAndRefreshList replaces the list.
		return position;
	}

	/**
	 * Shows a copy of the list, so the activity's lists, which the background worker refills, change
	 * the rows only here, on the UI thread.
	 */
	public void setAndRefreshList(List<FileVO> list_) {
		list = new ArrayList<FileVO>(list_);
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.file_chooser_row, null);
			holder = new ViewHolder();
			holder.txtDisplayName = (TextView) convertView.findViewById(R.id.txtDisplayName);
			holder.imgIcon = (ImageView) convertView.findViewById(R.id.imgFolder);
			holder.chkSelect = (CheckBox) convertView.findViewById(R.id.chkBoxFC);
			holder.chkSelect.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton chkView, boolean isChecked) {
					// The tag holds the FileVO bound last, so a reused row reports its own item. Binding
					// a row to its item's state is no change and is not reported.
					FileVO vo = (FileVO) chkView.getTag();
					if(vo.isSelected() != isChecked) {
						vo.setSelected(isChecked);
						activity.handleSelection(vo, isChecked);
					}
				}
			});
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		FileVO fileVO = list.get(position);
		
		// The tag is set before setChecked. setChecked calls the listener when the box changes,
		// and the listener then reads this item, whose selected flag already matches, so binding
		// never reports a selection.
		holder.chkSelect.setTag(fileVO);
		holder.txtDisplayName.setText(fileVO.getDisplayName());
		holder.chkSelect.setChecked(fileVO.isSelected());
		
		if(fileVO.isFile()) {
			holder.imgIcon.setImageResource(FileUtil.getFileIconResource(fileVO.getDisplayName()));
		} else {
			holder.imgIcon.setImageResource(R.drawable.folder);
		}
		
		return convertView;
	}
	
	private static class ViewHolder {
		TextView txtDisplayName;
		ImageView imgIcon;
		CheckBox chkSelect;
	}
	
}
