/*
 * Feeds FileChooserActivity's list, where each row shows an entry's name, an icon, and a checkbox
 * that is hidden for unselectable entries. Rows are recycled through a ViewHolder kept in the
 * row's tag. Binding shows a file or folder icon at once. When the entry has no cached thumbnail,
 * binding also starts a background task that stores one on the entry and shows it if the row still
 * displays that position. Checkbox changes update the entry and call the activity's
 * handleSelection, so the adapter must be created with a FileChooserActivity.
 */
package com.rm.filehider.filechooser;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.rm.filehider.R;
import com.rm.filehider.util.FileUtil;
import com.rm.filehider.util.LogUtil;
import com.rm.filehider.vo.FileVO;

import java.util.ArrayList;
import java.util.List;

public class FileChooserListAdapter extends BaseAdapter {
	
	private List<FileVO> list = new ArrayList<FileVO>();

	private LayoutInflater mInflater;
	
	private Activity activity;
	
	public FileChooserListAdapter(Activity context, List<FileVO> list_) {
		list = list_;
		activity = context;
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
		// Row ids are just positions, so they change when the list is replaced.
		return position;
	}

	public void setAndRefreshList(List<FileVO> list_) {
		// Keeps the caller's list itself rather than a copy, so checkbox and thumbnail changes
		// land in the caller's entries.
		list = list_;
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.file_chooser_row, null);
			holder = new ViewHolder();
			holder.txtDisplayName = (TextView) convertView.findViewById(R.id.txtDisplayName);
			holder.imgThumb = (ImageView) convertView.findViewById(R.id.imgFolder);
			holder.chkSelect = (CheckBox) convertView.findViewById(R.id.chkBoxFC);
			// The listener is attached on the next line, so this first setChecked reports nothing.
			holder.chkSelect.setChecked(list.get(position).isSelected());
			holder.chkSelect.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton chkView, boolean isChecked) {
					// The tag holds the FileVO, which is set on every bind. A reused row therefore
					// reports changes for the item it currently shows; binding it to the item's own
					// state is no change and is not reported.
					FileVO vo = (FileVO) chkView.getTag();
					if(vo.isSelected() != isChecked) {
						vo.setSelected(isChecked);
						((FileChooserActivity)activity).handleSelection(vo, isChecked);
					}
				}
			});
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The tag must be set before setChecked below, so that the listener compares against the
		// entry this row now shows.
		holder.chkSelect.setTag(list.get(position));
		holder.txtDisplayName.setText(list.get(position).getDisplayName());
		holder.chkSelect.setChecked(list.get(position).isSelected());

		Bitmap thumb = list.get(position).getThumb();
		if (thumb == null) {
			if(list.get(position).isFile()) {
				thumb = BitmapFactory.decodeResource(convertView.getResources(), R.drawable.file);
			} else {
				thumb = BitmapFactory.decodeResource(convertView.getResources(), R.drawable.folder);
			}
		}

		if(!list.get(position).isSelectable()){
			holder.chkSelect.setVisibility(View.GONE);
		} else {
			holder.chkSelect.setVisibility(View.VISIBLE);
		}
		
		holder.imgThumb.setImageBitmap(thumb);
		// Records which position this row shows, for the background task to check when it
		// finishes.
		holder.position = position;
		
		if(list.get(position).getThumb() == null) {
			
			// Runs each time an entry without a cached thumbnail is bound. Once the task stores a
			// thumbnail, later binds reuse it.
			new BitmapWorkerTask(list.get(position), holder, position).execute();
		}
		return convertView;
	}
	
	private class BitmapWorkerTask extends AsyncTask<String, Integer, Long> {

		private FileVO fileVO;
		private ViewHolder viewHolder;
		private int position;
		
		
		public BitmapWorkerTask(FileVO _fileVO, ViewHolder holder, int _position) {
			fileVO = _fileVO;
			viewHolder = holder;
			position = _position;
		}

		@Override
		protected Long doInBackground(String... params) {
			long result = 1;
			Bitmap thumb = null;
			// Only files get a generated thumbnail. Folders, and files that yield none, fall back
			// to the bundled icons.
			if(fileVO.isFile()) {
				thumb = FileUtil.getThumbnail(activity.getContentResolver(), fileVO.getOriginalFilePath(), fileVO.getDisplayName(), null, fileVO.getMimeType());
			}
			
			if(thumb == null) {
				if(fileVO.isFile()) {
					thumb = BitmapFactory.decodeResource(activity.getResources(), R.drawable.file);
				} else {
					thumb = BitmapFactory.decodeResource(activity.getResources(), R.drawable.folder);
				}
			}
			
			// Caches the thumbnail on the entry, so it is kept even when the row has moved on.
			fileVO.setThumb(thumb);
			return result;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			LogUtil.logInfo("FILECHOOSER_LIST_ADPTR", "Refeshing: 1 thumbnails.");
		}

		@Override
		protected void onPostExecute(Long result) {
			LogUtil.logInfo("FILECHOOSER_LIST_ADPTR", "Done with creating thumbnail. Refeshing thumbnails.");
			// A recycled row that now shows another position keeps its current image.
			if(position == viewHolder.position) {
				viewHolder.imgThumb.setImageBitmap(fileVO.getThumb());
			}
		}
	}
	
	private static class ViewHolder {
		TextView txtDisplayName;
		ImageView imgThumb;
		CheckBox chkSelect;
		int position;
	}
	
}
