/*
 * Lets this module's code name shared resources from com.ixnevel.corelib.R under its own tables;
 * every field is a static final int copied from the R field of the same name. MyFragment reads its
 * layout and view ids from Layout and Id.
 */
package com.galnerex.my;

import com.ixnevel.corelib.R;

/**
 * The module's resource tables: each field hands on the value of R's field of the same name.
 */
public final class res {

    /**
     * Private and empty, so the tables are used only through their static fields.
     */
    private res() {
    }

    /**
     * Java treats id and Id as two separate classes, so an entry must be read from the class that
     * declares it.
     */
    public static final class id {
        public static final int mobile = R.id.mobile;
        /**
         * error_msg is in both id and Id, and both copies hold R.id.error_msg, so either one gives
         * the same value.
         */
        public static final int error_msg = R.id.error_msg;
        public static final int tv_register = R.id.tv_register;
        public static final int old_password = R.id.old_password;
        public static final int new_password = R.id.new_password;
        public static final int text_add_class = R.id.text_add_class;
        public static final int tv_addclass = R.id.tv_addclass;
        public static final int rv_add_class = R.id.rv_add_class;
        public static final int class_name = R.id.class_name;
        public static final int class_id = R.id.class_id;
        public static final int tv_modify_class = R.id.tv_modify_class;
        public static final int modify_class_line = R.id.modify_class_line;
        public static final int content_edittext = R.id.content_edittext;
        public static final int tv_send = R.id.tv_send;
        public static final int tv_compelete = R.id.tv_compelete;
        public static final int tv_version = R.id.tv_version;
        public static final int app_icon = R.id.app_icon;
        public static final int guest_info = R.id.guest_info;
    }

    /**
     * Id holds my_name and the five entry ids that MyFragment wires up.
     */
    public static final class Id {
        public static final int item_header = R.id.item_header;
        public static final int item_username = R.id.item_username;
        public static final int item_school = R.id.item_school;
        public static final int item_mobile = R.id.item_mobile;
        public static final int item_password = R.id.item_password;
        public static final int item_clean = R.id.item_clean;
        public static final int item_about = R.id.item_about;
        public static final int logoutline = R.id.logoutline;
        public static final int ll_convert_code = R.id.ll_convert_code;
        public static final int rl_setting_layout = R.id.rl_setting_layout;
        /**
         * Same value as R.id.title_bar, the id TitleBarHelper looks up.
         */
        public static final int title_bar = R.id.title_bar;
        public static final int name = R.id.name;
        public static final int error_msg = R.id.error_msg;
        public static final int tv_modify_name = R.id.tv_modify_name;
        public static final int mobile_ID = R.id.mobile_ID;
        public static final int msg_code = R.id.msg_code;
        public static final int timer = R.id.timer;
        public static final int bt_opdate = R.id.bt_opdate;
        public static final int my_name = R.id.my_name;
        public static final int my_setting = R.id.my_setting;
        public static final int my_class = R.id.my_class;
        public static final int my_feedback = R.id.my_feedback;
        public static final int my_convert_code = R.id.my_convert_code;
        public static final int my_vip = R.id.my_vip;
    }

    /**
     * layout and Layout are also separate classes; fragment_my, which MyFragment inflates, is only
     * in Layout.
     */
    public static final class layout {
        public static final int activity_setting_mobile = R.layout.activity_setting_mobile;
        public static final int activity_modify_password = R.layout.activity_modify_password;
        public static final int activity_add_class = R.layout.activity_add_class;
        public static final int activity_feed_back2 = R.layout.activity_feed_back2;
        public static final int activity_convert_code = R.layout.activity_convert_code;
        public static final int activity_about_us = R.layout.activity_about_us;
    }

    public static final class Layout {
        public static final int activity_setting = R.layout.activity_setting;
        public static final int activity_setting_name = R.layout.activity_setting_name;
        public static final int activity_setting_mobile_one = R.layout.activity_setting_mobile_one;
        public static final int activity_upadte_warning = R.layout.activity_upadte_warning;
        public static final int fragment_my = R.layout.fragment_my;
    }

    /**
     * drawable2 and Drawable2 differ only in case and share no entries.
     */
    public static final class drawable2 {
        public static final int ic_password_off = R.drawable.ic_password_off;
        public static final int ic_password_open = R.drawable.ic_password_open;
    }

    public static final class Drawable2 {
        public static final int ic_skin_station_head_small = R.drawable.ic_skin_station_head_small;
        public static final int ic_back = R.drawable.ic_back;
    }

    /**
     * These are colour resource ids, not colour values, so they still need resolving, e.g. with
     * ContextCompat.getColor as TitleBarHelper does.
     */
    public static final class Color {
        public static final int colorToolbarBackground = R.color.colorToolbarBackground;
        public static final int colorToolbarTitle = R.color.colorToolbarTitle;
        public static final int list_font = R.color.list_font;
        public static final int colorAccent = R.color.colorAccent;
    }
}
