package com.neusoft.saca.cloudpush.sdk;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.neusoft.saca.cloudpush.sdk.activity.BrowserWebActivity;
import com.neusoft.saca.cloudpush.sdk.activity.ShowDownloadFileActivity;
import com.neusoft.saca.cloudpush.sdk.activity.ShowPhotoViewPagerActivity;
import com.neusoft.saca.cloudpush.sdk.message.MessageType;
import com.neusoft.saca.cloudpush.sdk.util.PathUtil;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

public class MediaMessageTest extends PushTest {

	@Test
	public void imageMessageIsBroadcastAfterItsThumbnailIsDownloaded() throws Exception {
		// The thumbnail and the main photo are made at different sizes, 8 and 64 pixels square.
		// The check below compares the saved file with the 8-pixel encoding.
		String thumb = server.putFile("thumb.png", png(8));
		// The content is JSON with one dataList entry holding the main and thumbnail URLs that
		// putFile returned.
		String content = "{\"dataList\":[{\"mainUrl\":\"" + server.putFile("photo.png", png(64)) + "\",\"thumbnailUrl\":\"" + thumb + "\"}]}";
		// The type is sent as the MessageType ordinal, so reordering that enum changes what the
		// test sends.
		server.send(message("701", MessageType.IMAGE.ordinal(), "图片", content));
		await(() -> last(SDK + "MESSAGE_RECEIVED") != null);
		// PathUtil is asked for the path of the thumbnail URL under message 701. A length equal to
		// png(8) shows the thumbnail bytes were written there.
		File file = new File(PathUtil.getLocalPathFile(MessageType.IMAGE, APP_KEY, 701, thumb));
		assertEquals(png(8).length, file.length());
	}

	@Test
	public void videoMessageIsBroadcastAfterItsThumbnailIsMade() throws Exception {
		String video = server.putFile("lesson.mp4", new byte[16]);
		// Registers a 320x240 bitmap as the frame that Robolectric's retriever gives for this URL
		// with empty headers at time -1. This lets a thumbnail be made from a 16-byte file that
		// holds no real video.
		ShadowMediaMetadataRetriever.addFrame(video, new HashMap<String, String>(), -1, Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888));
		server.send(message("703", MessageType.VIDEO.ordinal(), "视频", "{\"dataList\":[{\"mainUrl\":\"" + video + "\"}]}"));
		await(() -> last(SDK + "MESSAGE_RECEIVED") != null);
		// Only existence is checked, because the thumbnail bytes are produced by the SDK, not by
		// the test.
		assertTrue(new File(PathUtil.getLocalPathFileVideoThn(APP_KEY, 703)).exists());
	}

	@Test
	public void photoViewerDownloadsAndShowsThePhoto() throws Exception {
		// The file lives in the cache dir and does not exist yet, so its creation is the evidence
		// that the activity downloaded remotepath.
		File local = new File(app.getCacheDir(), "photo.png");
		Intent intent = new Intent(app, ShowPhotoViewPagerActivity.class).putExtra("localPath", local.getPath())
				.putExtra("remotepath", server.putFile("photo.png", png(64)));
		ViewPager pager = Robolectric.buildActivity(ShowPhotoViewPagerActivity.class, intent).setup().visible().get().findViewById(R.id.view_pager);
		// await keeps idling the main looper until the adapter reports one page, so posted
		// download callbacks can run.
		await(() -> pager.getAdapter().getCount() == 1);
		assertTrue(local.exists());
	}

	@Test
	public void zippedWebPageIsDownloadedUnzippedAndShown() throws Exception {
		// Builds in memory a zip holding a single index.html. close() finishes the archive, so
		// toByteArray returns a complete zip.
		ByteArrayOutputStream zip = new ByteArrayOutputStream();
		ZipOutputStream out = new ZipOutputStream(zip);
		out.putNextEntry(new ZipEntry("index.html"));
		out.write("<html>课表</html>".getBytes(UTF_8));
		out.close();
		String url = server.putFile("page.zip", zip.toByteArray());
		// localfile is where the download is saved and localfile_web the folder it is unpacked
		// into, both taken from PathUtil for message 702. messagetype carries the WEBLINK ordinal.
		Intent intent = new Intent(app, ShowDownloadFileActivity.class).putExtra("remotepath", url)
				.putExtra("localfile", PathUtil.getLocalPathFile(MessageType.WEBLINK, APP_KEY, 702, url))
				.putExtra("localfile_web", PathUtil.getLocalPathFileWeb(APP_KEY, 702))
				.putExtra("messagetype", MessageType.WEBLINK.ordinal());
		Robolectric.buildActivity(ShowDownloadFileActivity.class, intent).setup();
		// peek leaves the started activity queued, so getNextStartedActivity below still returns
		// it.
		await(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent web = shadowOf(app).getNextStartedActivity();
		assertEquals(BrowserWebActivity.class.getName(), web.getComponent().getClassName());
		String page = web.getStringExtra("weburl");
		assertEquals("<html>课表</html>", new String(Files.readAllBytes(Paths.get(page.substring("file://".length()))), UTF_8));
		BrowserWebActivity browser = Robolectric.buildActivity(BrowserWebActivity.class, web).setup().visible().get();
		// The WebView is taken as the first child of android.R.id.content.
		WebView view = (WebView) ((ViewGroup) browser.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(page, shadowOf(view).getLastLoadedUrl());
	}

	@Test
	public void photoViewerWithOnlyTheRemotePathShowsThePhoto() throws Exception {
		// There is no localPath extra, so only the remote path is known and the test checks just
		// that one photo page appears.
		Intent intent = new Intent(app, ShowPhotoViewPagerActivity.class).putExtra("remotepath", server.putFile("photo.png", png(64)));
		ViewPager pager = Robolectric.buildActivity(ShowPhotoViewPagerActivity.class, intent).setup().visible().get().findViewById(R.id.view_pager);
		await(() -> pager.getAdapter().getCount() == 1);
	}

	@Test
	public void webPageThatIsNoZipAndZipWithDotsInItsNameAreShown() throws Exception {
		String page = showWeb(server.putFile("notice.html", "<html>停课</html>".getBytes(UTF_8)), 705);
		assertEquals("<html>停课</html>", new String(Files.readAllBytes(Paths.get(page.substring("file://".length()))), UTF_8));
		ByteArrayOutputStream zip = new ByteArrayOutputStream();
		ZipOutputStream out = new ZipOutputStream(zip);
		out.putNextEntry(new ZipEntry("index.html"));
		out.write("<html>课表</html>".getBytes(UTF_8));
		out.close();
		// The zip's name timetable.2024.zip has extra dots before the extension, and under message
		// 706 its index.html must still be what the browser receives.
		page = showWeb(server.putFile("timetable.2024.zip", zip.toByteArray()), 706);
		assertEquals("<html>课表</html>", new String(Files.readAllBytes(Paths.get(page.substring("file://".length()))), UTF_8));
	}

	/** Shows the web message's file at url and returns the address that the browser is given. */
	private String showWeb(String url, long id) throws Exception {
		Intent intent = new Intent(app, ShowDownloadFileActivity.class).putExtra("remotepath", url)
				.putExtra("localfile", PathUtil.getLocalPathFile(MessageType.WEBLINK, APP_KEY, id, url))
				.putExtra("localfile_web", PathUtil.getLocalPathFileWeb(APP_KEY, id))
				.putExtra("messagetype", MessageType.WEBLINK.ordinal());
		Robolectric.buildActivity(ShowDownloadFileActivity.class, intent).setup().visible();
		await(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent web = shadowOf(app).getNextStartedActivity();
		assertEquals(BrowserWebActivity.class.getName(), web.getComponent().getClassName());
		return web.getStringExtra("weburl");
	}

	@Test
	public void fileIsDownloadedAndOpened() throws Exception {
		// The body is the 8 UTF-8 bytes of "%PDF-1.4", which is the length checked at the end.
		String url = server.putFile("timetable.pdf", "%PDF-1.4".getBytes(UTF_8));
		File local = new File(PathUtil.getLocalPathFile(MessageType.FILE, APP_KEY, 704, url));
		// No localfile_web is given here, and the test expects an ACTION_VIEW intent instead of
		// the browser.
		Intent intent = new Intent(app, ShowDownloadFileActivity.class).putExtra("remotepath", url)
				.putExtra("localfile", local.getPath()).putExtra("messagetype", MessageType.FILE.ordinal());
		Robolectric.buildActivity(ShowDownloadFileActivity.class, intent).setup();
		await(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent view = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		// The VIEW intent's data must point at the path where the file was saved.
		assertEquals(local.getPath(), view.getData().getPath());
		assertEquals(8, local.length());
	}

	/**
	 * Encodes an all-black size-by-size RGB image as PNG. The image test calls it twice and
	 * compares the lengths.
	 */
	private static byte[] png(int size) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB), "png", out);
		return out.toByteArray();
	}
}
