package cn.com.fenlatro.xiaoqi.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.RemoteViews;

import cn.com.fenlatro.common.user.dto.UserStuDto;
import cn.com.fenlatro.common.user.dto.UserTeaDto;
import cn.com.fenlatro.xiaoqi.ws.WSHelper;
import cn.jpush.android.api.JPushInterface;

import zenlaria.stu.a.R;

/**
 * Handles JPush broadcasts: each custom message is stored in the "Notice" database for the current
 * student and shown in one notification that counts unread messages. Opening a notification does
 * nothing here.
 */
public class NotificationReceiver extends BroadcastReceiver {

    Context              context;

    private SQLiteDatabase        db;

    private String dbName;
    private String tableName;
    private String id;
    private String title;
    private String content;
    private String createDt;
    
    UserStuDto userStuDto;
    UserTeaDto userTeaDto;

    @Override
    public void onReceive(Context context, Intent intent) {

        this.context = context;

        // These fields hold the database name and the column names that openOrCreateDB and
        // insertDB build their SQL from, so they must be set before either runs.
        dbName = "Notice";
        id = "id";
        title = "title";
        content = "content";
        createDt = "createDt";
        
        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        String stuJson = sp.getString(UserStuDto.class.getSimpleName(), "");
        if(!StringUtil.isEmpty(stuJson)){
            userStuDto = WSHelper.getResData(stuJson, UserStuDto.class);
            // Each student gets a table named "s" + schId + inSchId. Without stored student JSON,
            // tableName is not set here and the message is not saved.
            tableName = "s"+userStuDto.schId+userStuDto.inSchId;
        }

        Bundle bundle = intent.getExtras();

        if ( JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {

        } else if ( JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {

            if (tableName != null) {
                // The database must be opened first, because insertDB writes through db and then
                // closes it.
                openOrCreateDB();
                insertDB(bundle);
            }

            Intent i = new Intent(context, StuTemp.class);
            i.putExtra("notification", 1);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The shared counter goes up before the text is chosen, so the first message sees 1.
            int numOfNotReadNotices = NotificationApplication.numOfNotReadNotices + 1;
            NotificationApplication.numOfNotReadNotices = numOfNotReadNotices;
            PendingIntent pi = PendingIntent.getActivity(context, 0, i, 0);
            RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.notification_item);

            // The first unread message shows its own title and text. After that a summary is shown
            // instead; for example, a count of 3 reads "您有3条未读消息".
            if (numOfNotReadNotices == 1) {
                String title = bundle.getString(JPushInterface.EXTRA_TITLE);
                String content = bundle.getString(JPushInterface.EXTRA_MESSAGE);
                rv.setTextViewText(R.id.tvTitle, title);
                rv.setTextViewText(R.id.tvContent, content);
            } else {
                rv.setTextViewText(R.id.tvTitle, "校企系统");
                rv.setTextViewText(R.id.tvContent, "您有" + numOfNotReadNotices + "条未读消息");
            }

            Notification notify = new Notification.Builder(context).setSmallIcon(R.drawable.ic_launcher).setContent(rv)
                    .setContentIntent(pi).build();
            notify.flags |= Notification.FLAG_AUTO_CANCEL;
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The fixed id 99 makes each new message replace the earlier notification rather than
            // add another.
            manager.notify(99, notify);
        }
    }
    
    /**
     * Saves the pushed title, message and the current time, then closes db, so every message opens
     * the database again.
     */
    private void insertDB(Bundle bundle) {

        String title = bundle.getString(JPushInterface.EXTRA_TITLE);
        String content = bundle.getString(JPushInterface.EXTRA_MESSAGE);
        String sysDate = DateUtil.getSysDateSecond();
        
        String sql = "insert into " + tableName + "('" + this.title + "','" + this.content + "','" + createDt
                + "')values(?,?,?)";

        db.execSQL(sql, new Object[] { title, content, sysDate });
        db.close();
    }

    /**
     * The table is created only if it is missing. The id column is assigned automatically.
     */
    private void openOrCreateDB() {
        db = context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
        String sql = "create table if not exists " + tableName + "('" + this.id + "' integer primary key autoincrement,'" + this.title + "' varchar(40),'" + createDt
                + "' varchar(14),'" + this.content + "' varchar(300))";
        db.execSQL(sql);
    }
}
