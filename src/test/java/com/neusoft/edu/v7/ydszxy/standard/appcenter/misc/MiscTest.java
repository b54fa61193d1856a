/*
 * Uses app views, dialogs, background tasks and service calls directly, the way a host screen
 * would. Each test runs against a CampusServer started before and stopped after it, with user
 * 2016001 set on the application. The tests cover the emoji picker (FaceView) in a pop-up of a
 * small BaseActivity subclass, SingleChoiceDialog, the filter and schedule-delete pop-ups on the
 * home screen, PullMessageTask, UserService.getCheckCode with TestNewapiTask, and the chat user
 * rows kept by DatabaseHelper.
 */
package com.neusoft.edu.v7.ydszxy.standard.appcenter.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import campus.CampusServer;

import com.neusoft.edu.api.NeusoftConnection;
import com.neusoft.edu.api.user.HuanXinUserAvatarAndNick;
import com.neusoft.edu.api.user.User;
import com.neusoft.edu.api.user.UserService;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.R;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.Screens;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.asyncTask.GetHuanxinUserNameTask;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.asyncTask.PullMessageTask;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.asyncTask.TestNewapiTask;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.databasehelper.DatabaseHelper;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.ui.BaseActivity;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.ui.MyApplication;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.ui.NewHomeActivity;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.ui.Splash;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.view.DeleteRichengPopView;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.view.FaceView;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.view.FreshFilterView;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.view.ShouyeView;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.view.SingleChoiceDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The views, dialogs and calls that have no caller in the tree, used as a caller would. */
@RunWith(RobolectricTestRunner.class)
public class MiscTest {
	private CampusServer server;

	/** A screen with a text box and the emoji picker in a pop-up, as a chat screen would host it. */
	public static class FaceHost extends BaseActivity {
		/**
		 * This is package-private so the test can give it focus and read the inserted text.
		 */
		EditText edit;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			edit = new EditText(this);
			setContentView(edit);
			edit.requestFocus();
			// The pop-up goes into the mFacePop field inherited from BaseActivity, and pop()
			// exposes that same instance. The finish button test below expects exactly this pop-up
			// to close.
			mFacePop = new PopupWindow(new FaceView(this), ViewGroup.LayoutParams.MATCH_PARENT, 600);
		}

		PopupWindow pop() {
			return mFacePop;
		}
	}

	@Before
	public void start() {
		server = CampusServer.start();
		User user = new User();
		user.uid = "2016001";
		user.uname = "张伟";
		((MyApplication) RuntimeEnvironment.getApplication()).setUser(user);
	}

	@After
	public void stop() {
		server.stop();
	}

	@Test
	public void tappedFaceReachesTheHostsTextBoxAndFinishClosesThePicker() {
		FaceHost host = Robolectric.buildActivity(FaceHost.class).setup().visible().get();
		shadowOf(host).setCurrentFocus(host.edit); // Robolectric answers getCurrentFocus() from its own field
		host.pop().showAtLocation(host.edit, Gravity.BOTTOM, 0, 0);
		ViewPager pager = host.pop().getContentView().findViewById(R.id.faceviewpager);
		// This lets queued layout and posted work run before the pager's adapter and child pages
		// are inspected.
		Screens.settle();
		assertEquals(4, pager.getAdapter().getCount());
		pager.setCurrentItem(3, false);
		Screens.settle();
		// A ViewPager keeps the current page and one neighbour on each side attached. On the last
		// of four pages that leaves pages 2 and 3, hence 2 children.
		assertEquals(2, pager.getChildCount());
		GridView last = null;
		for (int i = 0; i < pager.getChildCount(); i++) {
			GridView grid = (GridView) pager.getChildAt(i);
			// The last page is the one whose adapter holds 18 items. Its attached position is not
			// fixed, so the loop checks each child.
			if (grid.getAdapter().getCount() == 18) {
				last = grid;
			}
		}
		// Position 17 is the last cell of the last page; the view, position and id passed are all
		// for that cell.
		last.performItemClick(last.getChildAt(17), 17, 17);
		String[] faces = host.getResources().getStringArray(R.array.face_list);
		// Cell 17 of the last page inserting faces[80] means the three earlier pages cover indices
		// 0 to 62, since 63 + 17 = 80.
		assertEquals(faces[80], host.edit.getText().toString());
		host.pop().getContentView().findViewById(R.id.faceview_finish).performClick();
		assertFalse(host.pop().isShowing());
	}

	@Test
	public void chosenRowReachesTheListenersAndCancelCloses() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
		// Row 0 starts selected, so picking row 2 is a real change.
		SingleChoiceDialog dialog = new SingleChoiceDialog(activity, Arrays.asList("学生", "教师", "辅导员"), 0);
		List<Integer> chosen = new ArrayList<>();
		dialog.setOnItemClickListener((list, row, position, id) -> chosen.add(position));
		// The item listener records the tapped position and the OK listener records
		// getSelectItem(). A single tap on row 2 followed by OK must therefore give [2, 2].
		dialog.setOnOKButtonListener((d, which) -> chosen.add(((SingleChoiceDialog) d).getSelectItem()));
		dialog.show();
		Screens.settle();
		ListView list = dialog.findViewById(R.id.id_tree);
		// The list must have a fixed positive height once the dialog is shown, not a zero or wrap
		// value.
		assertTrue(list.getLayoutParams().height > 0);
		list.getChildAt(2).performClick();
		dialog.findViewById(R.id.sure_layout).performClick();
		assertEquals(Arrays.asList(2, 2), chosen);
		assertFalse(dialog.isShowing());
		dialog.show();
		Screens.settle();
		// Showing the dialog again keeps the last choice checked.
		assertTrue(((Checkable) list.getChildAt(2)).isChecked());
		dialog.findViewById(R.id.cancel_layout).performClick();
		assertFalse(dialog.isShowing());
		// Cancel closes the dialog without calling either listener, so the list still holds two
		// entries.
		assertEquals(2, chosen.size());
	}

	@Test
	public void filterAndDeleteSchedulePopUpsOnTheHomeScreen() {
		NewHomeActivity home = Robolectric.buildActivity(NewHomeActivity.class).setup().visible().get();
		ViewGroup content = home.findViewById(R.id.home_content);
		// The three ints are passed as zero. The rows are fed straight into mAdapter instead of
		// being loaded.
		FreshFilterView filter = new FreshFilterView(home, content, 0, 0, 0);
		List<FreshFilterView.FreshListItem> items = new ArrayList<>();
		for (String name : new String[] { "全部", "通知", "待办" }) {
			// FreshListItem is an inner class, so each item needs the enclosing filter instance.
			FreshFilterView.FreshListItem item = filter.new FreshListItem();
			item.name = name;
			items.add(item);
		}
		filter.mAdapter.setData(items);
		PopupWindow filterPop = new PopupWindow(filter, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		filterPop.showAsDropDown(content);
		Screens.settle();
		ListView rows = filter.findViewById(R.id.list_content);
		rows.getChildAt(2).performClick();
		Screens.settle();
		// Only the tapped row shows its tick and green text; row 0 must hide its tick.
		assertEquals(View.VISIBLE, rows.getChildAt(2).findViewById(R.id.img_choose).getVisibility());
		assertEquals(View.GONE, rows.getChildAt(0).findViewById(R.id.img_choose).getVisibility());
		assertEquals(home.getResources().getColor(R.color.choose_green_text),
				((TextView) rows.getChildAt(2).findViewById(R.id.txt_name)).getCurrentTextColor());

		// The delete pop-up gets the home screen's first content child as its ShouyeView, plus a
		// delete path. Clicking delete is expected to close the pop-up.
		home.mChooseRCPop = new PopupWindow(new DeleteRichengPopView(home, (ShouyeView) content.getChildAt(0), "/rc/delete?id=1"),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		home.mChooseRCPop.showAtLocation(content, Gravity.BOTTOM, 0, 0);
		home.mChooseRCPop.getContentView().findViewById(R.id.btn_delete_richeng).performClick();
		assertFalse(home.mChooseRCPop.isShowing());
	}

	@Test
	public void pulledPushMessagesReachTheResulter() {
		List<JSONArray> got = new ArrayList<>();
		// The first argument to execute is null and the second is the user id. Results arrive
		// through the got::add callback on another thread, hence the wait below.
		new PullMessageTask(got::add, RuntimeEnvironment.getApplication()).execute(null, "2016001");
		Screens.waitFor(() -> !got.isEmpty());
		assertEquals(1, got.get(0).length());
		assertEquals("您有一条新的成绩通知", got.get(0).optJSONObject(0).optString("text"));
	}

	@Test
	public void checkCodeAndNewApiCallsAreAnswered() throws Exception {
		UserService service = new UserService(NeusoftConnection.getInstance(RuntimeEnvironment.getApplication()));
		// The second argument is a comma-joined list of user ids. The answer must mention both
		// requested people and their unit.
		String answer = service.getCheckCode("2016001", "001067,001063");
		assertTrue(answer, answer.contains("王建国") && answer.contains("刘芳") && answer.contains("信息化建设中心"));

		// Splash is only created, not started, because the task needs just an activity instance.
		// get() blocks until the task returns its Boolean.
		Splash splash = Robolectric.buildActivity(Splash.class).create().get();
		assertEquals(true, new TestNewapiTask().execute(splash).get());
		// The task's answer is checked through the first log entry under the tag testNewApi.
		String logged = ShadowLog.getLogsForTag("testNewApi").get(0).msg;
		assertTrue(logged, logged.contains("陈明") && logged.contains("赵磊"));
	}

	@Test
	public void chatUserNickAndAvatarAreSavedAndUpdatedInTheLocalStore() {
		NewHomeActivity home = Robolectric.buildActivity(NewHomeActivity.class).setup().visible().get();
		// This opens the appcenter.db store that the task is expected to fill for user 001063.
		DatabaseHelper db = DatabaseHelper.getInstance(home, "appcenter.db", null, 1);
		new GetHuanxinUserNameTask().execute(home, "001063", "chat");
		// The task runs asynchronously, so the test polls until the row exists.
		Screens.waitFor(() -> db.getHuanxinUserAvatarAndNickById("001063") != null);
		HuanXinUserAvatarAndNick user = db.getHuanxinUserAvatarAndNickById("001063");
		// The avatar path must end in the server's file for user 001063. Passing the path as the
		// assertion message shows it on failure.
		assertTrue(user.AVATAR_S_ID, user.USER_NAME.equals("刘芳") && user.AVATAR_S_ID.endsWith("/files/avatar_001063.png"));
		user.USER_NAME = "刘老师";
		// The update must overwrite the nickname of the existing row rather than add a second one.
		db.updateHuanxinUserAvatarAndNick(user);
		assertEquals("刘老师", db.getHuanxinUserAvatarAndNickById("001063").USER_NAME);
	}
}
