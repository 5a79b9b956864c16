/*
 * Tests LogoCatActivity and the editor it opens, with an ApiServer each test starts itself on the
 * port of LOGOCREATOR_API_BASE, or no server at all for the down case. Template files are
 * downloaded under .LogoResorces in the files dir and passed to LogoActivitynew as parcelable
 * lists in its intent. The tests compare those files byte for byte with stubs/server/data. One
 * test serves edited data through the apistandin.data property. The last test calls
 * ResourceDownloader directly and waits for its callback by polling the main looper.
 */
package com.norratra.logocreator;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import apistandin.ApiServer;

import com.norratra.logocreator.contoller.module.view.StickerView;
import com.norratra.logocreator.logomaker.main.ResourceDownloader;
import com.norratra.logocreator.logomodul.LogoActivitynew;
import com.norratra.logocreator.logomodul.LogoCatActivity;
import com.norratra.logocreator.model.PosterCo;
import com.norratra.logocreator.model.Sticker_info;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;

/** Templates: LogoCatActivity against the API stand-in, the editor it opens, and its error paths. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TemplatesTest {
    /**
     * The port is read once from the LOGOCREATOR_API_BASE URI; every server in this class listens
     * there.
     */
    private final int port = URI.create(System.getenv("LOGOCREATOR_API_BASE")).getPort();
    private ApiServer server;
    private final AppDriver d = new AppDriver();

    @After
    public void stop() {
        // server is null when a test started none or has already stopped it.
        if (server != null) server.stop();
    }

    /**
     * Starts the app, waits for home and opens the template list.
     */
    private AppDriver templates() throws Exception {
        d.start();
        d.idle();
        d.run("tap:lay_template;wait");
        assertTrue(d.top() instanceof LogoCatActivity);
        return d;
    }

    /** Opens the thumbnail at n of the first (Business) row; returns whether it showed the lock. */
    private boolean open(int n) {
        RecyclerView list = (RecyclerView) d.find("recyclerView");
        // Taps row item n and keeps its item view. The lock state is read from that view after the
        // editor has opened.
        d.tapIdx("recyclerView", n);
        View item = list.findViewHolderForAdapterPosition(n).itemView;
        assertNotNull(((android.widget.ImageView) item.findViewById(R.id.imageView)).getDrawable());
        d.idle();
        assertTrue(d.top() instanceof LogoActivitynew);
        return item.findViewById(R.id.iv_lock).getVisibility() == View.VISIBLE;
    }

    private static String texts(ViewGroup canvas) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < canvas.getChildCount(); i++)
            if (canvas.getChildAt(i) instanceof TextView) b.append(((TextView) canvas.getChildAt(i)).getText()).append(';');
        return b.toString();
    }

    @Test
    public void templateOpensInEditorWithItsDownloadedImages() throws Exception {
        server = ApiServer.start(port);
        templates();
        assertEquals("BUSINESS", ((TextView) d.find("snapTextView")).getText().toString());
        assertEquals("FOOD & CAFE", ((TextView) d.find("snapTextView#2")).getText().toString());

        assertFalse(open(0));
        Intent in = d.top().getIntent();
        assertFalse(in.getBooleanExtra("isPremume", true));
        // The trailing slash stops startsWith from matching a sibling folder that shares the
        // prefix.
        String dir = new File(d.app.getFilesDir(), ".LogoResorces").getPath() + "/";
        ArrayList<PosterCo> t = in.getParcelableArrayListExtra("template");
        ArrayList<Sticker_info> st = in.getParcelableArrayListExtra("sticker");
        assertEquals(2, st.size());
        // The background and both sticker images must be non-empty files under that folder.
        for (String p : Arrays.asList(t.get(0).getBack_image(), st.get(0).getSt_image(), st.get(1).getSt_image())) {
            assertTrue(p, p.startsWith(dir) && new File(p).length() > 0);
        }
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/data/images/sticker/triangle_white.png")),
                Files.readAllBytes(Paths.get(st.get(0).getSt_image())));
        ViewGroup canvas = (ViewGroup) d.find("canvas");
        int stickers = 0;
        for (int i = 0; i < canvas.getChildCount(); i++) if (canvas.getChildAt(i) instanceof StickerView) stickers++;
        assertEquals(2, stickers);
        // Each text on the canvas, in child order, followed by ";".
        assertEquals("NOVA;Consulting;", texts(canvas));
        // The last child's x divided by the canvas width must be 0.46 within 0.02, so the position
        // scales with the canvas.
        assertEquals(0.46f, canvas.getChildAt(canvas.getChildCount() - 1).getX() / canvas.getWidth(), 0.02f);

        // the tenth of a row is locked for an unpaid user and opens the same way, as premium
        d.back();
        d.idle();
        // Item 9 shows the lock but still opens, with isPremume set to true.
        assertTrue(open(9));
        assertTrue(d.top().getIntent().getBooleanExtra("isPremume", false));
        assertEquals("PIXEL;Studio;", texts((ViewGroup) d.find("canvas")));

        // See more: the category's whole grid, locked after the ninth
        d.back();
        d.run("wait;tap:seeMoreTextView;wait");
        RecyclerView grid = (RecyclerView) d.find("rv_sub_list");
        // See more lists all 12 templates of the category; item 9 is locked and item 8 is not.
        assertEquals(12, grid.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, grid.findViewHolderForAdapterPosition(9).itemView.findViewById(R.id.iv_lock).getVisibility());
        assertEquals(View.GONE, grid.findViewHolderForAdapterPosition(8).itemView.findViewById(R.id.iv_lock).getVisibility());
    }

    /** A sticker with no image keeps the others' downloads in place; a template request that fails closes the progress. */
    @Test
    public void stickerWithoutImageAndAFailedRequest() throws Exception {
        // Builds a data folder: images links to the stub images, backgrounds.json is copied, and
        // templates.json has its first "sticker/triangle_white.png" replaced by an empty string.
        Path data = Files.createTempDirectory("data");
        Files.createSymbolicLink(data.resolve("images"), Paths.get("stubs/server/data/images").toAbsolutePath());
        Files.copy(Paths.get("stubs/server/data/backgrounds.json"), data.resolve("backgrounds.json"));
        Files.write(data.resolve("templates.json"), new String(Files.readAllBytes(Paths.get("stubs/server/data/templates.json")), "UTF-8")
                .replaceFirst("\"sticker/triangle_white.png\"", "\"\"").getBytes("UTF-8"));
        System.setProperty("apistandin.data", data.toString());
        try {
            server = ApiServer.start(port);
        } finally {
            // The property is cleared as soon as the server has started, so it cannot reach later
            // tests in the JVM.
            System.clearProperty("apistandin.data");
        }
        templates();
        open(0);
        ArrayList<Sticker_info> st = d.top().getIntent().getParcelableArrayListExtra("sticker");
        // The empty image stays empty, while the second sticker is still downloaded in its own
        // place.
        assertEquals("", st.get(0).getSt_image());
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/data/images/sticker/circle_yellow.png")),
                Files.readAllBytes(Paths.get(st.get(1).getSt_image())));

        d.back();
        d.idle();
        // With the server stopped, the next template request fails.
        server.stop();
        server = null;
        d.tapIdx("recyclerView", 1);
        d.idle();
        assertTrue(d.top() instanceof LogoCatActivity);
        // Only the activity's window remains, so the progress dialog was closed.
        assertEquals(1, d.roots().size());
        // The toast text includes a trailing space.
        assertEquals("Error occurred! ", d.toasts.get(d.toasts.size() - 1));
    }

    @Test
    public void standInDownKeepsTheLoadingView() throws Exception {
        // No server is started here, so the list never loads.
        templates();
        assertEquals(View.VISIBLE, d.find("loading_view").getVisibility());
        assertNull(((RecyclerView) d.find("recycler")).getAdapter());
        // Neither tap leaves LogoCatActivity while nothing has loaded.
        d.run("tap:iv_ratio_sel;tap:iv_pro;wait");
        assertTrue(d.top() instanceof LogoCatActivity);
    }

    @Test
    public void downloaderKeepsRequestOrderAndReportsAMissingFile() throws Exception {
        server = ApiServer.start(port);
        String base = "http://127.0.0.1:" + port + "/logomaker/background/";
        File dir = new File(d.app.getFilesDir(), "dl");
        // The returned paths must follow the request order, including the thumb URL between the
        // two full images.
        Object[] res = get(new ArrayList<>(Arrays.asList(base + "bg_red.png", base + "thumb/bg_red.png", base + "bg_blue.png")), dir);
        ArrayList<?> paths = (ArrayList<?>) res[0];
        assertEquals(3, paths.size());
        String[] src = {"bg_red.png", "thumb/bg_red.png", "bg_blue.png"};
        for (int i = 0; i < 3; i++)
            assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/data/images/background/" + src[i])), Files.readAllBytes(Paths.get((String) paths.get(i))));

        // One missing file fails the whole request: no paths come back, and the result names the
        // missing URL.
        res = get(new ArrayList<>(Arrays.asList(base + "bg_red.png", base + "none.png")), dir);
        assertNull(res[0]);
        assertEquals(base + "none.png", ((ResourceDownloader.DownloadResult) res[1]).url);
    }

    /** Runs a download; {paths, null} or {null, failure}. */
    private Object[] get(ArrayList<String> urls, File dir) throws Exception {
        // One-element arrays let the anonymous callback set results that the polling loop below
        // reads.
        Object[] res = new Object[2];
        boolean[] done = {false};
        ResourceDownloader.getInstance(d.app).download(new ResourceDownloader.DownloadRequest(d.app, ResourceDownloader.DownloadType.DOWNLOAD, urls, dir.getPath(),
                new ResourceDownloader.DownloadCallback() {
                    public void onDownloadFailed(ResourceDownloader.DownloadResult r) {
                        res[1] = r;
                        done[0] = true;
                    }

                    public void onDownloadComplete(ResourceDownloader.DownloadRequest q, ArrayList<String> p) {
                        res[0] = p;
                        done[0] = true;
                    }
                }));
        // Polls for up to 10 s, sleeping 20 ms each time and idling the main looper so callbacks
        // posted there can run. If neither callback fires, the assertTrue fails.
        for (long end = System.currentTimeMillis() + 10000; !done[0] && System.currentTimeMillis() < end; Thread.sleep(20))
            shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done[0]);
        return res;
    }
}
