/*
 * Exercises the group and room chat screens against a CampusServer started for each test, signed
 * in through a user set on MyApplication. A ChatRoomService built on the app's NeusoftConnection
 * changes or checks server state directly, so its effects show on screen after a refresh. List
 * helpers flatten each row to its visible text and join rows with '|', so an expected value reads
 * as the header row followed by one entry per row. Screens are followed by building the activity a
 * click started from its intent and feeding results back with receiveResult.
 */
package com.neusoft.edu.v7.ydszxy.standard.appcenter.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import campus.CampusServer;

import com.hyphenate.chatuidemo.DemoHelper;
import com.hyphenate.chatuidemo.adapter.GroupNewAdapter;
import com.hyphenate.chatuidemo.adapter.TalkGroupAdapter;
import com.hyphenate.chatuidemo.ui.AddContactActivity;
import com.hyphenate.chatuidemo.ui.ChatActivity;
import com.hyphenate.chatuidemo.ui.GroupDetailsActivity;
import com.hyphenate.chatuidemo.ui.GroupPickContactsActivity;
import com.hyphenate.chatuidemo.ui.HXMainActivity;
import com.neusoft.edu.api.NeusoftConnection;
import com.neusoft.edu.api.chatroom.ChatRoomService;
import com.neusoft.edu.api.user.SeacherHuanxinFriendList;
import com.neusoft.edu.api.user.User;
import com.neusoft.edu.api.user.UserService;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.R;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.Screens;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.databasehelper.DatabaseHelper;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.ui.HxGroupMainActivity;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.ui.MyApplication;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.ui.SettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Group chat on the campus stand-in's groups and rooms, signed in as 2016001 (张伟). */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
	/**
	 * A room present in the server's data; tests open and rename it by this id.
	 */
	private static final String ROOM = "124882708340831942";
	private CampusServer server;
	private ChatRoomService rooms;

	@Before
	public void start() {
		server = CampusServer.start();
		User user = new User();
		user.uid = "2016001";
		user.uname = "张伟";
		((MyApplication) RuntimeEnvironment.getApplication()).setUser(user);
		rooms = new ChatRoomService(NeusoftConnection.getInstance(RuntimeEnvironment.getApplication()));
	}

	@After
	public void stop() {
		server.stop();
	}

	/** The rows of the list on page {@code page} of the group screen (0 我的群, 1 多人聊天). */
	private static String rows(HxGroupMainActivity hx, int page) {
		ListView list = tab(hx, page).findViewById(R.id.fresh_list_view);
		return rows(list);
	}

	/**
	 * Pages are found by adapter type, GroupNewAdapter for page 0 and TalkGroupAdapter for page 1,
	 * not by child index, since the pager's child order need not match page order; a missing page
	 * fails the test.
	 */
	private static HxGroupMainActivity.ExamplePullRefreshView tab(HxGroupMainActivity hx, int page) {
		ViewPager pager = hx.findViewById(R.id.mViewPager);
		for (int i = 0; i < pager.getChildCount(); i++) {
			ListView list = pager.getChildAt(i).findViewById(R.id.fresh_list_view);
			if ((page == 0 ? GroupNewAdapter.class : TalkGroupAdapter.class).isInstance(list.getAdapter())) {
				return (HxGroupMainActivity.ExamplePullRefreshView) pager.getChildAt(i);
			}
		}
		throw new AssertionError("no page " + page);
	}

	private static String rows(ListView list) {
		StringBuilder out = new StringBuilder();
		ListAdapter adapter = list.getAdapter();
		// A list with no adapter yields an empty string rather than an exception.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			// Each row view is made fresh with a null convertView; stripping newlines joins a
			// row's several TextViews into one entry.
			out.append(Screens.text(adapter.getView(i, null, list))).append('|');
		}
		return out.toString().replace("\n", "");
	}

	private static HxGroupMainActivity groupScreen() {
		HxGroupMainActivity hx = Robolectric.buildActivity(HxGroupMainActivity.class).setup().visible().get();
		// The pager adapter arrives after the first load; settling afterwards lets both page lists
		// fill.
		Screens.waitFor(() -> ((ViewPager) hx.findViewById(R.id.mViewPager)).getAdapter() != null);
		Screens.settle();
		return hx;
	}

	@Test
	public void groupsAndRoomsAreListedAndPullRefreshes() throws Exception {
		HxGroupMainActivity hx = groupScreen();
		assertEquals("我的群|多人聊天|", Screens.text(hx.findViewById(R.id.title_radio_group)).replace("\n", "|"));
		assertEquals("共1个群|计算机2016级1班|", rows(hx, 0));
		assertEquals("共2个多人聊天|课程设计讨论|运动会筹备|", rows(hx, 1));
		// Adding the user to room 88 and creating a room change both lists; refreshing page 0
		// reloads page 1 as well, which the wait on page 1 relies on.
		rooms.addusertochatroom("88", "2016001");
		rooms.createChatRoom("迎新", "迎新", "001067", "2016001");
		tab(hx, 0).onHeaderRefresh(null);
		Screens.waitFor(() -> rows(hx, 1).contains("迎新"));
		assertEquals("共2个群|计算机2016级1班|信息化建设中心|", rows(hx, 0));
	}

	/** Builds the activity that {@code from} started last, with the intent it was started with. */
	private static <T extends Activity> T open(Activity from, Class<T> type) {
		// peek leaves the intent queued, so callers that need the next start consume it
		// themselves.
		Intent intent = shadowOf(from).peekNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().visible().get();
	}

	private static String members(Activity chat) {
		ListView list = chat.findViewById(R.id.list);
		Screens.waitFor(() -> list.getAdapter() != null);
		return ((TextView) chat.findViewById(R.id.chat_title)).getText() + ": " + rows(list);
	}

	@Test
	public void plusPicksMembersCreatesRoomOpensItAndBackRefreshes() {
		HxGroupMainActivity hx = groupScreen();
		hx.findViewById(R.id.title_home).performClick();
		// Kept so the picker's result can be delivered against the same request intent.
		Intent pickRequest = shadowOf(hx).peekNextStartedActivity();
		GroupPickContactsActivity pick = open(hx, GroupPickContactsActivity.class);
		// Consumed here so the later peek sees the chat screen's start, not the picker's.
		shadowOf(hx).getNextStartedActivity();
		((EditText) pick.findViewById(R.id.query)).setText("李");
		pick.findViewById(R.id.btn_search).performClick();
		ListView found = pick.findViewById(R.id.list);
		Screens.waitFor(() -> found.getAdapter() != null);
		assertEquals("李娜(计算机科学与工程学院)|", rows(found));
		found.performItemClick(null, 0, 0);
		((EditText) pick.findViewById(R.id.query)).setText("赵");
		pick.findViewById(R.id.btn_search).performClick();
		Screens.waitFor(() -> rows(found).startsWith("赵磊"));
		found.performItemClick(null, 0, 0);
		((EditText) pick.findViewById(R.id.query)).setText("李");
		// Searching again for the first name shows its row still checked, so picks survive a new
		// search.
		pick.findViewById(R.id.btn_search).performClick();
		Screens.waitFor(() -> rows(found).startsWith("李娜"));
		assertTrue(found.isItemChecked(0));
		pick.findViewById(R.id.btn_save).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
		// Delivering the picker's result makes the group screen create a room and then start
		// ChatActivity.
		shadowOf(hx).receiveResult(pickRequest, Activity.RESULT_OK, shadowOf(pick).getResultIntent());
		Screens.waitFor(() -> shadowOf(hx).peekNextStartedActivity() != null);
		Intent chatRequest = shadowOf(hx).peekNextStartedActivity();
		// chatType 3 marks a room here; a group row starts with 2.
		assertEquals(3, chatRequest.getIntExtra("chatType", 0));
		ChatActivity chat = open(hx, ChatActivity.class);
		// The title joins the picked names with 、, and the member list puts the signed-in user
		// first, marked as owner.
		assertEquals("李娜、赵磊: 张伟（群主）|李娜|赵磊|", members(chat));
		chat.finish();
		// Finishing the chat and delivering its result reloads the room list, which grows from two
		// rooms to three.
		shadowOf(hx).receiveResult(chatRequest, shadowOf(chat).getResultCode(), null);
		Screens.waitFor(() -> rows(hx, 1).contains("李娜"));
		assertEquals("共3个多人聊天|课程设计讨论|运动会筹备|李娜、赵磊|", rows(hx, 1));
	}

	@Test
	public void groupRowOpensChatWithNameAndMembersOwnerMarked() {
		HxGroupMainActivity hx = groupScreen();
		// Row 0 is the count header, so position 1 is the only group.
		tab(hx, 0).<ListView>findViewById(R.id.fresh_list_view).performItemClick(null, 1, 1);
		assertEquals(2, shadowOf(hx).peekNextStartedActivity().getIntExtra("chatType", 0));
		assertEquals("计算机2016级1班: 陈明（群主）|张伟|李娜|赵磊|", members(open(hx, ChatActivity.class)));
	}

	@Test
	public void detailsFromChatRenameTheRoomOnTheServer() throws Exception {
		// Opening ChatActivity straight from an intent with type 3 and the room id skips the group
		// screen.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("chatType", 3)
				.putExtra("userId", ROOM).putExtra("userName", "课程设计讨论");
		ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().visible().get();
		// Waiting for the member list makes sure the chat has loaded before details are opened.
		members(chat);
		chat.findViewById(R.id.btn_details).performClick();
		GroupDetailsActivity details = open(chat, GroupDetailsActivity.class);
		assertEquals("课程设计讨论: 张伟（群主）|李娜|赵磊|", members(details));
		((EditText) details.findViewById(R.id.query)).setText("课设小组");
		details.findViewById(R.id.btn_rename).performClick();
		TextView name = details.findViewById(R.id.chat_title);
		Screens.waitFor(() -> name.getText().toString().equals("课设小组"));
		// The new name is read back from the server, not only from the screen.
		assertEquals("课设小组", rooms.getchatroomdetail(ROOM).mChatRoomDetail.name);
	}

	@Test
	public void searchPagesUsersAndRowButtonAddsContact() {
		AddContactActivity add = Robolectric.buildActivity(AddContactActivity.class).setup().visible().get();
		ListView list = add.findViewById(R.id.list);
		View more = add.findViewById(R.id.btn_more);
		add.findViewById(R.id.btn_search).performClick();
		// The first search page holds 5 users and shows the more button; one more page brings 6
		// and hides it, as nothing is left.
		Screens.waitFor(() -> list.getAdapter().getCount() == 5);
		assertEquals(View.VISIBLE, more.getVisibility());
		more.performClick();
		Screens.waitFor(() -> list.getAdapter().getCount() == 6);
		assertEquals(View.GONE, more.getVisibility());
		// Row 1 is a fresh view of the second result; clicking its indicator adds that user and
		// reports it in a toast.
		View row = list.getAdapter().getView(1, null, list);
		assertTrue(Screens.text(row), Screens.text(row).startsWith("李娜\n(计算机科学与工程学院)"));
		row.findViewById(R.id.indicator).performClick();
		Screens.waitFor(() -> "已添加好友：李娜".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void settingsConversationsListGroupsAndRoomsAndLeadToChatAndAddContact() {
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().visible().get();
		settings.findViewById(R.id.btn_huihua).performClick();
		// The conversations button passes flag huihuaSettingView to HXMainActivity.
		assertEquals("huihuaSettingView", shadowOf(settings).peekNextStartedActivity().getStringExtra("flag"));
		HXMainActivity main = open(settings, HXMainActivity.class);
		ListView list = main.findViewById(R.id.list);
		Screens.waitFor(() -> list.getAdapter() != null);
		// Conversations list the group first, then the rooms, each with its kind as a prefix.
		assertEquals("群：计算机2016级1班|多人聊天：课程设计讨论|多人聊天：运动会筹备|", rows(list));
		list.performItemClick(null, 2, 2);
		Intent chat = shadowOf(main).getNextStartedActivity();
		// Position 2, the second room, starts a chat with type 3, that room's id and name.
		assertEquals("3 124882708340831943 运动会筹备", chat.getIntExtra("chatType", 0) + " " + chat.getStringExtra("userId") + " " + chat.getStringExtra("userName"));
		main.findViewById(R.id.btn_add_contact).performClick();
		assertEquals(AddContactActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void chatUserNickAndAvatarAreFetchedAndKept() {
		DemoHelper helper = DemoHelper.getInstance();
		// The first lookup is empty; once the fetched user is stored in the database, the helper
		// answers with its name and avatar URL.
		assertNull(helper.getUserInfo("001067"));
		DatabaseHelper db = DatabaseHelper.getInstance(RuntimeEnvironment.getApplication(), "appcenter.db", null, 1);
		Screens.waitFor(() -> db.getHuanxinUserAvatarAndNickById("001067") != null);
		assertEquals("王建国 http://127.0.0.1:18080/files/avatar_001067.png", helper.getUserInfo("001067").USER_NAME + " " + helper.getUserInfo("001067").AVATAR_S_ID);
	}

	@Test
	public void roomCallsWithoutScreenAndFriendSearchWorkOnTheServer() throws Exception {
		// Create with two members, add two, remove one: 2 + 2 - 1 leaves 3 members; deleting it
		// leaves the 2 seeded rooms.
		String id = rooms.createChatRoom("临时", "临时", "2016001", "2016002");
		assertEquals("true", rooms.addusertochatroom(id, "001063,001068"));
		assertEquals("true", rooms.deleteuserfromchatroom(id, "2016002"));
		assertEquals(3, rooms.getchatroomdetail(id).mHuanXinUser.size());
		assertEquals("true", rooms.deletechatroom(id));
		assertEquals(2, rooms.getChatRoomList("2016001").mChatRoomInfo.size());
		SeacherHuanxinFriendList found = new UserService(NeusoftConnection.getInstance(RuntimeEnvironment.getApplication()))
				.getHuanxinFriendList("2016", "2", "1");
		// The first user found and the reported total, 2, are checked together.
		assertEquals("李娜 2", found.mHuanXinUserAvatarAndNick.get(0).USER_NAME + " " + found.totalCount);
	}

	/** With the server down, creating a room, a room's details and picking members for it close the wait and say the network failed. */
	@Test
	public void roomCreateAndDetailsTellTheUserWhenTheServerIsDown() {
		HxGroupMainActivity hx = groupScreen();
		hx.findViewById(R.id.title_home).performClick();
		Intent pickRequest = shadowOf(hx).getNextStartedActivity();
		// The server stops after the picker starts but before its result arrives, so room creation
		// fails.
		server.stop();
		shadowOf(hx).receiveResult(pickRequest, Activity.RESULT_OK, new Intent().putExtra("newmembers", "2016002").putExtra("newmembersName", "李娜"));
		// Each failure shows one toast and dismisses the waiting dialog, so the count rises by one
		// per screen.
		Screens.waitFor(() -> ShadowToast.shownToastCount() == 1);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		Robolectric.buildActivity(GroupDetailsActivity.class, new Intent(hx, GroupDetailsActivity.class).putExtra("groupId", ROOM)).setup().visible();
		Screens.waitFor(() -> ShadowToast.shownToastCount() == 2);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// The picker opened for an existing room also fails its load, and the third toast is
		// network_failed.
		Robolectric.buildActivity(GroupPickContactsActivity.class, new Intent(hx, GroupPickContactsActivity.class).putExtra("groupId", ROOM)).setup().visible();
		Screens.waitFor(() -> ShadowToast.shownToastCount() == 3);
		assertEquals(hx.getString(R.string.network_failed), ShadowToast.getTextOfLatestToast());
	}
}
