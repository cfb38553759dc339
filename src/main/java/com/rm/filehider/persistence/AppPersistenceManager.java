/*
 * Runs each persistence operation against the shared DatabaseAdapter with its own open-and-close
 * cycle. Each data method fetches the adapter with the stored context, which opens the connection
 * if it is closed. It then runs one adapter method and closes the connection in a finally block.
 * Most methods catch failures and return null, -1 or false instead; updateAppProperty lets
 * exceptions through after closing. The instance is static, so every later operation uses the
 * context from the most recent getInstance call.
 */
package com.rm.filehider.persistence;

import android.content.Context;

import com.rm.filehider.util.LogUtil;
import com.rm.filehider.vo.FileVO;
import com.rm.filehider.vo.SettingsVO;

import java.util.List;

/**
 *   Persistence layer for File Hider Application
 *
 */

public class AppPersistenceManager {
    private static AppPersistenceManager instance = new AppPersistenceManager();
    private Context context;

    //APP PROPERTIES
    public static final String APP_VERSION = "VERSION";
    public static final String  DB_MODIFIED_TIME = "DB_MOD_TIME";

    private AppPersistenceManager() {
        context = null;
    }

    public static AppPersistenceManager getInstance(final Context context) {
        // This overwrites the context for every holder of the singleton, so the last caller's
        // context is used until the next call.
        instance.context = context;
        return instance;
    }

    public void insertDefaultSettings()  {
        try {
            DatabaseAdapter.getInstance(context).insertDefaultSettings();
        } catch (Exception ex) {
            // do nothing
        }finally {
            // Fetching the adapter again reopens the connection if it is closed, so close has an
            // open database to act on.
            DatabaseAdapter.getInstance(context).close();
        }
    }

    public String getAppConfigValue(final String propName) {
        String propValue = null;
        try{
            propValue = DatabaseAdapter.getInstance(context).getAppConfigValue(propName);
        }catch (Exception ex) {
            // do nothing
        }finally {
            DatabaseAdapter.getInstance(context).close();
        }
        return propValue;
    }

    public int updateAppProperty(final String propName, final String value) {
        // There is no catch here. An exception from the adapter reaches the caller after the
        // finally closes the database; otherwise the adapter's result is returned.
        int rowsModified = -1;
        try{
            rowsModified = DatabaseAdapter.getInstance(context).updateAppConfigValue(propName, value);
        }finally {
            DatabaseAdapter.getInstance(context).close();
        }
        return rowsModified;
    }

    public SettingsVO loadDefaultSettings() {
        SettingsVO settingsVO = null;
        try{
           settingsVO = DatabaseAdapter.getInstance(context).fetchDefaultSettings();
           // An empty SETTINGS table gives null. insertDefaultSettings closes the connection in
           // its own finally, so the re-fetch goes through getInstance, which reopens it.
           if(settingsVO == null) {
               insertDefaultSettings();
               settingsVO = DatabaseAdapter.getInstance(context).fetchDefaultSettings();
           }
        }catch(Exception ex) {
            LogUtil.logError("apppersistenceFH", ex.getMessage(), ex);
            //ignore
        }finally {
            // Close is guarded so that a failure while closing cannot replace the settings already
            // read.
            try {
                DatabaseAdapter.getInstance(context).close();
            } catch (Throwable t) {}
        }
        return settingsVO;
    }

    public boolean updateSettings(final SettingsVO settingsVO) {
        boolean status = false;
        try{
            status = DatabaseAdapter.getInstance(context).updateSettings(settingsVO);
        }catch(Exception ex) {
            //do nothing
        }finally {
            DatabaseAdapter.getInstance(context).close();
        }
        return status;
    }

    public long insertOrUpdateFile(final FileVO fileVO) {
        long id = -1;
        try {
            id = DatabaseAdapter.getInstance(context).insertOrUpdateFileVO(fileVO);
        } catch (Exception ex) {
            // ignore this
        } finally {
            DatabaseAdapter.getInstance(context).close();
        }
        return id;
    }

    public List<FileVO> fetchFileList() {
        // This stays null when the table is empty or the query fails, so callers must check for
        // null rather than for an empty list.
        List<FileVO> fileVOList = null;
        try {
            fileVOList  = DatabaseAdapter.getInstance(context).fetchFileList();
        }catch(Exception ex) {
            // do nothing
        }finally {
            DatabaseAdapter.getInstance(context).close();
        }
        return fileVOList;
    }

    public int deleteFileRecord(final int fileId) {
        int rowsModified = -1;
        try {
            rowsModified = DatabaseAdapter.getInstance(context).deleteFileRecord(fileId);
        } catch (Exception ex) {
            // ignore this
        } finally {
            DatabaseAdapter.getInstance(context).close();
        }
        return rowsModified;
    }

    public int deleteAllFiles() {
        int rowsModified = -1;
        try {
            rowsModified = DatabaseAdapter.getInstance(context).deleteAllFiles();
        } catch (Exception ex) {
            // ignore this
        } finally {
            DatabaseAdapter.getInstance(context).close();
        }
        return rowsModified;
    }
}
