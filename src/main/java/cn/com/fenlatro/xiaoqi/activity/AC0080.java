/*
 * Shows the signed-in user's "me" screen: the user's name and head photo, unread-notification
 * badges, entries for feedback, about, downloads, favorites, cache clearing and logout, and a
 * bottom bar leading to the home, course and resource tabs. onIcCreate runs setContentView,
 * initView, initData and setOnClickListener in that order, because each later step uses the views
 * that initView looks up. The notification count arrives as the intent extra "notificationNum" and
 * setRedPoint draws it. mIsJumpToMsg records that the message screen was opened; after that,
 * onRestart hides the badges and the course and resource tabs receive a count of 0. onResume
 * resets the bottom bar so that "me" is highlighted again after a tab switch.
 */
package cn.com.fenlatro.xiaoqi.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.fenlatro.common.user.dto.UserFunctionId;
import cn.com.fenlatro.xiaoqi.constants.modules.AC008xConst;
import cn.com.fenlatro.xiaoqi.util.FileUtil;
import cn.com.fenlatro.xiaoqi.util.ImageUtil;
import cn.com.fenlatro.xiaoqi.util.StringUtil;
import cn.com.fenlatro.xiaoqi.view.CircleImageView;

import java.util.List;

@SuppressLint("InflateParams")
public class AC0080 extends SchBaseActivity implements AC008xConst {
	/**
	 * Count read from the launching intent in initView; it is -1 when the extra is absent.
	 */
	private int mNotificationNum;
	private RelativeLayout mrlNotice;
	// 反馈
	private TextView mtvFeedback;
	// 关于我们
	private TextView mtvAbout;
	private TextView mtvExit;
	@SuppressWarnings("unused")
	private TextView mtvTitle;
	@SuppressWarnings("unused")
	private ImageButton mibAddOrEdit;
	private ImageButton mibBackOrMenu;

	private TextView mtvNoticeNum2;
	private TextView mtvNoticeNum;

	private ImageView mivHomePage;
	private ImageView mivCourseSchedule;
	private ImageView mivRes;
	private ImageView mivMeSelf;
	private TextView mtvHomepage;
	private TextView mtvLearnCourses;
	private TextView mtvResources;
	private TextView mtvMyself;

	// 我的下载
	private TextView mtvMyDownload;
	private TextView mtvMyFavorite;
	// 清理缓存
	private TextView mtvClearCache;

	/* 用户姓名 */
	private TextView mtvUserInfo;
	/* 底部首页布局按钮 */
	private LinearLayout mllHomePage;
	/* 底部课程布局按钮 */
	private LinearLayout mllCourse;
	/* 底部资源布局按钮 */
	private LinearLayout mllRes;
	/* 头像绑定 */
	private CircleImageView mcivUserPhoto;

	private TextView mtvMyNoticeNum;
	private TextView mtvMyNoticeNum2;

	// 判断是否通过消息跳转
	private boolean mIsJumpToMsg = false;

	@Override
	public void initData(Bundle savedInstanceState) {
		setRedPoint();
		setHeadPhoto();
	}

	/**
	 * 头像绑定
	 */
	private void setHeadPhoto() {

		// Identity "01" reads the name from the student record; every other value, including "02",
		// reads it from the teacher record.
		if (StringUtil.isEquals(super.getIdentity(), "01")) {
			mtvUserInfo.setText(super.getStuDto().name);
		} else {
			mtvUserInfo.setText(super.getTeaDto().name);
		}
		// The photo is chosen in this order: a local file, then the stored path fetched into the
		// cache, then the bundled default picture.
		String photoPath = super.getHeadPhotoLocalPath();
		if (!StringUtil.isBlank(photoPath)) {
			// Scaled to the view's current width and height.
			ImageUtil.setScaledImg(getActivity(), mcivUserPhoto, photoPath, mcivUserPhoto.getWidth(), mcivUserPhoto.getHeight());
		} else {
			String photoPath1 = super.getHeadPhotoPath();
			if (!StringUtil.isBlank(photoPath1)) {
				// The cache file name is the text after the last "/", so "x/y/p.jpg" gives
				// "p.jpg". A path with no "/" gives lastIndexOf -1, so substring(0) keeps the
				// whole path. The default picture is passed as the fallback image.
				ImageUtil.setImgFromDbPath(getActivity(), photoPath1, FileUtil.getCacheRootPath(), photoPath1.substring(photoPath1.lastIndexOf("/") + 1), mcivUserPhoto,
						R.drawable.common_default_head_pic);
			} else {
				mcivUserPhoto.setImageResource(R.drawable.common_default_head_pic);
			}
		}
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		mtvMyNoticeNum = (TextView) findViewById(R.id.tvMyNoticeNum);
		mtvMyNoticeNum2 = (TextView) findViewById(R.id.tvMyNoticeNum2);
		mtvFeedback = (TextView) findViewById(R.id.tvFeedback);
		mtvAbout = (TextView) findViewById(R.id.tvAbout);
		mtvMyDownload = (TextView) findViewById(R.id.tvMyDownload);
		mtvMyFavorite = (TextView) findViewById(R.id.tvMyFavorite);
		mrlNotice = (RelativeLayout) findViewById(R.id.rlNotice);

		mtvNoticeNum = (TextView) findViewById(R.id.tvNoticeNum);
		mtvNoticeNum2 = (TextView) findViewById(R.id.tvNoticeNum2);

		mivHomePage = (ImageView) findViewById(R.id.ivHomepage);
		mivCourseSchedule = (ImageView) findViewById(R.id.ivLearnCourses);
		mivMeSelf = (ImageView) findViewById(R.id.ivMyself);
		mivRes = (ImageView) findViewById(R.id.ivResources);
		mivMeSelf.setImageResource(R.drawable.common_tabbar_button_me_selected);

		mtvHomepage = (TextView) findViewById(R.id.tvHomepage);
		mtvHomepage.setTextColor(getResources().getColor(R.color.orange_text));
		mtvLearnCourses = (TextView) findViewById(R.id.tvLearnCourses);
		mtvMyself = (TextView) findViewById(R.id.tvMyself);
		mtvMyself.setTextColor(getResources().getColor(R.color.orange_text));
		mtvResources = (TextView) findViewById(R.id.tvResources);

		mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
		mtvTitle = (TextView) findViewById(R.id.tvTitle);
		mtvTitle.setText(getResources().getString(R.string.title_activity_ac0080));
		mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
		mibAddOrEdit.setVisibility(View.INVISIBLE);

		mtvUserInfo = (TextView) findViewById(R.id.tvUserInfo);
		mcivUserPhoto = (CircleImageView) findViewById(R.id.civUserNm);

		// The extra defaults to -1, so only a positive count is shown here. setRedPoint, called
		// later from initData, rewrites all four badge views from the same extra.
		mNotificationNum = getIntent().getIntExtra("notificationNum", -1);
		if (mNotificationNum > 0) {
			mtvNoticeNum.setText(String.valueOf(mNotificationNum));
			mtvNoticeNum.setVisibility(View.VISIBLE);
		}

		mtvClearCache = (TextView) findViewById(R.id.tvClearCache);
		mtvExit = (TextView) findViewById(R.id.tvExit);

		// 底部导航
		mllHomePage = (LinearLayout) findViewById(R.id.llHomePage);
		mllCourse = (LinearLayout) findViewById(R.id.llCourse);
		mllRes = (LinearLayout) findViewById(R.id.llRes);
	}

	@Override
	public void onClick(View v) {
		// One intent is built for each click and filled only by the branch that matches the view
		// id; the branches that show a dialog leave it unused.
		Intent intent = new Intent();
		// 反馈
		if (v.getId() == R.id.tvFeedback) {
			intent.setClass(this, AC0081.class);

			startActivity(intent);
			// 关于我们
		} else if (v.getId() == R.id.tvAbout) {
			intent.setClass(this, AC0082.class);
			intent.putExtra("AboutFlg", "1");
			startActivity(intent);
			// 清理缓存
		} else if (v.getId() == R.id.tvClearCache) {
			// The cache is cleared only after the user confirms. The negative button has no
			// listener, so it only dismisses the dialog.
			android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
			builder.setMessage(super.getMessage("_0009", getString(R.string.v10148)));
			builder.setNegativeButton(getString(R.string.cancel), null);
			builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					FileUtil.clearCache();
					// The completion notice is shown through showErrorMsg with message key _0010.
					showErrorMsg(getMessage("_0010", getString(R.string.v10149)));
				}
			});
			builder.show();
			// 首页
		} else if (v.getId() == R.id.llHomePage) {
			// Each tab branch highlights the tapped tab and unhighlights "me" before leaving;
			// onResume restores the bar when this screen comes back.
			mivHomePage.setImageResource(R.drawable.common_tabbar_button_home_selected);
			mtvHomepage.setTextColor(getResources().getColor(R.color.orange_text));
			setMineUnselected();
			// The home screen is chosen by identity and started by class name. An identity other
			// than "01" or "02" shows message I0001 and starts nothing.
			switch (getIdentity()) {
			case "01":
				// 学生
				intent.setClassName(this, "cn.com.fenlatro.xiaoqi.bis.stu.AS0010");
				startActivity(intent);

				break;

			case "02":
				// 老师
				intent.setClassName(this, "cn.com.fenlatro.xiaoqi.bis.tea.AT0010");
				startActivity(intent);

				break;
			default:
				Toast.makeText(this, getMessage("I0001"), Toast.LENGTH_SHORT).show();
				break;
			}
			// 课程
		} else if (v.getId() == R.id.llCourse) {
			mivCourseSchedule.setImageResource(R.drawable.sch_tabbar_button_lesson_selected);
			mtvLearnCourses.setTextColor(getResources().getColor(R.color.orange_text));
			setMineUnselected();
			intent.setClass(this, AC0090.class);
			// Once the message screen has been opened, the count is treated as read and 0 is
			// passed. Otherwise the original extra is forwarded, or -1 if it was absent.
			if (mIsJumpToMsg) {
				intent.putExtra("notificationNum", 0);
			} else {
				intent.putExtra("notificationNum", getIntent().getIntExtra("notificationNum", -1));
			}
			startActivity(intent);
			// 资源
		} else if (v.getId() == R.id.llRes) {
			mivRes.setImageResource(R.drawable.common_tabbar_button_resource_selected);
			mtvResources.setTextColor(getResources().getColor(R.color.orange_text));
			setMineUnselected();
			intent.setClass(this, AC0070.class);
			if (mIsJumpToMsg) {
				intent.putExtra("notificationNum", 0);
			} else {
				intent.putExtra("notificationNum", getIntent().getIntExtra("notificationNum", -1));
			}
			startActivity(intent);

			// 我的下载
		} else if (v.getId() == R.id.tvMyDownload) {
			intent.setClass(this, AC0083.class);
			startActivity(intent);

		} else if (v.getId() == R.id.tvExit) {
			android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
			builder.setMessage(super.getMessage("_0009", getString(R.string.v10154)));
			builder.setNegativeButton(getString(R.string.cancel), null);
			builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// User data is cleared and the static AC0010.mIsLogout flag is set before
					// AC0010 is started, so the flag is already true when that screen is created.
					clearUserData();

					AC0010.mIsLogout = true;
					Intent i = new Intent(getActivity(), AC0010.class);
					startActivity(i);
				}
			});
			builder.show();
		} else if (v.getId() == R.id.tvUserInfo) {
			switch (getIdentity()) {
			case "01":
				// 学生
				intent.setClass(this, AC0020.class);
				// Uses request code 1, and onActivityResult refreshes the head photo whatever code
				// or result comes back. Other identities open nothing.
				startActivityForResult(intent, 1);

				break;
			case "02":
				intent.setClass(this, AC0023.class);
				startActivityForResult(intent, 1);
				break;
			default:
				break;
			}

			// 我的收藏
		} else if (v.getId() == R.id.tvMyFavorite) {
			intent.setClass(this, AC0084.class);
			startActivity(intent);
			// 消息
		} else if (v.getId() == R.id.rlNotice) {
			// The message screen class is loaded by name, and a SYSTEM_ERR toast is shown if
			// loading fails. For identities other than "01" or "02", cls stays null, so no screen
			// starts and mIsJumpToMsg is left unchanged.
			Class<?> cls = null;
			switch (getIdentity()) {
			case "01":
				try {
					cls = Class.forName("cn.com.fenlatro.xiaoqi.util.StuTemp");

				} catch (ClassNotFoundException e) {
					Toast.makeText(getApplicationContext(), "SYSTEM_ERR", Toast.LENGTH_SHORT).show();
				}
				break;
			case "02":
				try {
					cls = Class.forName("cn.com.fenlatro.xiaoqi.util.TeaTemp");

				} catch (ClassNotFoundException e) {
					Toast.makeText(getApplicationContext(), "SYSTEM_ERR", Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
			if (cls != null) {
				intent.setClass(this, cls);
				intent.putExtra("notification", 3);
				startActivity(intent);
				// Set only after the start call and never cleared in this class, so the badges
				// stay hidden for the rest of this activity's life.
				mIsJumpToMsg = true;
			}
		} else if (v.getId() == R.id.ibBackOrMenu) {
			onBackPressed();
		}
	}

	/**
	 * 将“我”没选中到状态
	 */
	private void setMineUnselected() {
		// Used by each tab branch in onClick before another tab's screen starts;
		// restoreBottomNavigationButtons sets "me" back to selected.
		mivMeSelf.setImageResource(R.drawable.common_tabbar_button_me_unselected);
		mtvMyself.setTextColor(getResources().getColor(R.color.gray));
	}

	@Override
	public void onIcCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_ac0080);
		initView(savedInstanceState);
		initData(savedInstanceState);
		setOnClickListener();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// After the message screen has been opened, returning hides every badge; otherwise the
		// badges are redrawn from the intent's count.
		if (mIsJumpToMsg) {
			mtvMyNoticeNum.setVisibility(View.GONE);
			mtvMyNoticeNum2.setVisibility(View.GONE);

			mtvNoticeNum.setVisibility(View.GONE);
			mtvNoticeNum2.setVisibility(View.GONE);
		} else {
			setRedPoint();
		}
	}

	@Override
	public void onResultReceived(String retJson, String wsMethod) {

	}

	@Override
	protected void onResume() {
		// Runs before super.onResume, so the bar is reset to "me" selected each time this screen
		// returns, undoing the highlight set by a tab click.
		restoreBottomNavigationButtons();
		super.onResume();
	}

	/**
	 * 恢复底部导航的状态
	 */
	private void restoreBottomNavigationButtons() {
		mivHomePage.setImageResource(R.drawable.common_tabbar_button_home_unselected);
		mtvHomepage.setTextColor(getResources().getColor(R.color.gray));

		mivCourseSchedule.setImageResource(R.drawable.sch_tabbar_button_lesson_unselected);
		mtvLearnCourses.setTextColor(getResources().getColor(R.color.gray));

		mivRes.setImageResource(R.drawable.common_tabbar_button_resource_unselected);
		mtvResources.setTextColor(getResources().getColor(R.color.gray));

		mivMeSelf.setImageResource(R.drawable.common_tabbar_button_me_selected);
		mtvMyself.setTextColor(getResources().getColor(R.color.orange_text));
	}

	@Override
	public void setOnClickListener() {
		List<UserFunctionId> functionIdList;
		String identity = super.getIdentity();
		// Identity "01" takes the student's function list; any other identity uses the teacher's.
		switch (identity) {
		case "01":
			functionIdList = super.getStuDto().functionIdList;
			break;
		default:
			functionIdList = super.getTeaDto().functionIdList;
			break;
		}

		// The resource tab (subCd "03") and the course tab (subCd "04") get a listener only when
		// the user's function list grants them, so a null or empty list leaves both untappable. A
		// repeated code just sets the same listener again.
		if (functionIdList != null && functionIdList.size() != 0) {
			for (UserFunctionId dto : functionIdList) {
				if (StringUtil.isEquals(dto.subCd, "03")) {
					mllRes.setOnClickListener(this);
				} else if (StringUtil.isEquals(dto.subCd, "04")) {
					mllCourse.setOnClickListener(this);
				}
			}
		}

		// The remaining entries are always clickable.
		mllHomePage.setOnClickListener(this);
		mtvFeedback.setOnClickListener(this);
		mtvAbout.setOnClickListener(this);
		mtvMyDownload.setOnClickListener(this);
		mtvMyFavorite.setOnClickListener(this);
		mrlNotice.setOnClickListener(this);
		mtvClearCache.setOnClickListener(this);
		mtvExit.setOnClickListener(this);
		mtvUserInfo.setOnClickListener(this);
		mibBackOrMenu.setOnClickListener(this);
	}

	private void setRedPoint() {
		// Reads the same extra as initView, with the same default of -1.
		int notificationNum = getIntent().getIntExtra("notificationNum", -1);

		if (notificationNum > 0) {
			// Counts above 99 use the second pair of badge views with "99+", so 150 shows "99+".
			// Counts from 1 to 99 use the first pair with the number, so 7 shows "7". A count of
			// 0, or a missing count (-1), hides all four.
			if (notificationNum > 99) {
				mtvMyNoticeNum2.setVisibility(View.VISIBLE);
				mtvMyNoticeNum.setVisibility(View.GONE);
				mtvMyNoticeNum2.setText("99+");

				mtvNoticeNum2.setVisibility(View.VISIBLE);
				mtvNoticeNum.setVisibility(View.GONE);
				mtvNoticeNum2.setText("99+");
			} else {
				mtvMyNoticeNum2.setVisibility(View.GONE);
				mtvMyNoticeNum.setVisibility(View.VISIBLE);
				mtvMyNoticeNum.setText(String.valueOf(notificationNum));

				mtvNoticeNum2.setVisibility(View.GONE);
				mtvNoticeNum.setVisibility(View.VISIBLE);
				mtvNoticeNum.setText(String.valueOf(notificationNum));
			}
		} else {
			mtvMyNoticeNum.setVisibility(View.GONE);
			mtvMyNoticeNum2.setVisibility(View.GONE);

			mtvNoticeNum.setVisibility(View.GONE);
			mtvNoticeNum2.setVisibility(View.GONE);
		}
	}

	@Override
	public void onBackPressed() {
		// Both the hardware back key and the title bar's back button (through onClick) end up
		// here.
		super.backToHome();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Reloads only from the local path; when that path is blank, the current picture stays.
		String localThumeUrl = super.getHeadPhotoLocalPath();
		if (!StringUtil.isBlank(localThumeUrl)) {
			ImageUtil.setScaledImg(getActivity(), mcivUserPhoto, localThumeUrl, mcivUserPhoto.getWidth(), mcivUserPhoto.getHeight());
		}
	}
}
