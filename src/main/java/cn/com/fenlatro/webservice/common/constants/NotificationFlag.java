/*
 * Integer read states for a notification, key strings for passing notification data, and the names
 * of a "Notice" store and its id, title, content and createDt columns.
 */
package cn.com.fenlatro.webservice.common.constants;

public interface NotificationFlag {
	
    
    /**
     * The three states take distinct values 1, 2 and 3, but are listed here out of numeric order.
     */
    int VALUE_UNREAD = 2;
    
    int VALUE_OPENED_BY_NOTIFICATION = 1;
    
    int VALUE_CLEAR_UNREAD = 3;
    
	String KEY_NOTIFICATION = "notification";
	String KEY_CLEAR_UNREAD = "clearUnread";
	String KEY_NOTIFICATION_NUM = "notificationNum";
	
	String DB_NAME = "Notice";
	String COLUMN_ID = "id";
	String COLUMN_TITLE = "title";
    String COLUMN_CONTENT = "content";
    String COLUMN_CREATE_DT = "createDt";
}
