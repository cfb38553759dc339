package com.rm.filehider.persistence;

/**
 * This count of 3 differs from DBSchema.NO_OF_TABLES, which is 4 and includes LABELS.
 */
public class DBConstants {
    public static final Integer NO_OF_TABLES = 3;
    /**
     * Table -> SETTINGS
     * <pre>
     * Columns -> Data Type(Size)
     *      1) id_profile       -> INTEGER PRIMARY KEY AUTOINCREMENT
     *      2) nm_profile       -> VARCHAR(15)
     *      3) def_dir          -> VARCHAR(50)
     *      4) is_hidden        -> INTEGER (1/0)
     *      5) is_label_enabled -> INTEGER(1/0)
     *      6) is_pwd_protected -> INTEGER(1/0)
     *      7) pwd              -> VARCHAR(50)
     *      8) dt_up            -> long
     * </pre>
     */
    public static class SETTINGS {
        public static final String TABLE_NAME = "SETTINGS";
        /**
         * Must equal the number of names filled in by DBAdapterHelper.getSettingsDefaultColumns,
         * which is currently 8.
         */
        public static final Integer NO_OF_COLUMNS = 8;
        public static final String COLUMN_PROFILE_ID = "id_profile";
        public static final String COLUMN_PROFILE_NAME = "nm_profile";
        public static final String COLUMN_DEF_DIR = "def_dir";
        public static final String COLUMN_IS_HIDDEN = "is_hidden";
        public static final String COLUMN_IS_PWD_PROTECTED = "is_pwd_protected";
        public static final String COLUMN_IS_LABEL_ENABLED = "is_label_enabled";
        public static final String COLUMN_PWD = "pwd";
        public static final String COLUMN_DATE_UPATED = "dt_up";
    }

    /**
     * Table -> HIDDEN_FILE_LIST
     * <pre>
     * Columns -> Data Type(Size)
     *      1) id              -> INTEGER PRIMARY KEY AUTOINCREMENT
     *      2) is_hidden       -> INTEGER(1/0)
     *      3) dt_up           -> long
     *      4) nm_file         -> VARCHAR(50)
     *      5) org_path_file   -> VARCHAR(100)
     *      6) cur_path_file   -> VARCHAR(100)
     *      7) size_file       -> long
     *      8) label_id        -> INTEGER
     *      9) is_file         -> INTEGER
     * </pre>
     */
    public static class HIDDEN_FILE_LIST {
        public static final String TABLE_NAME = "HIDDEN_FILE_LIST";
        /**
         * Must equal the number of names filled in by DBAdapterHelper.getDefaultHiddenFileColumns,
         * which is currently 9.
         */
        public static final Integer NO_OF_COLUMNS = 9;
        public static final String COLUMN_ID = "id";
        public static final String COLUMN_FILE_NAME = "nm_file";
        public static final String COLUMN_FILE_PATH_ORG = "org_path_file";
        public static final String COLUMN_FILE_PATH_CUR = "cur_path_file";
        public static final String COLUMN_FILE_SIZE = "size_file";
        public static final String COLUMN_IS_HIDDEN = "is_hidden";
        /**
         * The same column name as SETTINGS.COLUMN_DATE_UPATED, in a different table.
         */
        public static final String COLUMN_DATE_UPDATE = "dt_up";
        public static final String COLUMN_LABEL_ID = "label_id";
        public static final String COLUMN_IS_FILE = "is_file";
    }

    /**
     * Table -> APP_CONFIG
     * <pre>
     * Columns -> Data Type(Size)
     *      1) prop_name       -> VARCHAR(20) PRIMARY KEY
     *      2) prop_value      -> VARCHAR(20)
     * </pre>
     */
    public static class APP_CONFIG {
        public static final String TABLE_NAME = "APP_CONFIG";
        public static final Integer NO_OF_COLUMNS = 3;
        /**
         * The APP_CONFIG CREATE statement in DBSchema has no id column, so no query can use this
         * name against that table.
         */
        public static final String COLUMN_ID = "id";
        public static final String COLUMN_PROP_NAME = "prop_name";
        public static final String COLUMN_PROP_VALUE = "prop_value";
    }

    /**
     * Table -> LABELS
     * <pre>
     * Columns -> Data Type(Size)
     *      1) id              -> INTEGER PRIMARY KEY AUTOINCREMENT
     *      2) name            -> VARCHAR(30)
     * </pre>
     */
    public static class LABELS {
        public static final String TABLE_NAME = "LABELS";
        public static final Integer NO_OF_COLUMNS = 2;
        public static final String COLUMN_ID = "id";
        public static final String COLUMN_NAME = "name";
    }
}
