/*
 * Tests the DAOs end to end against one stub server started for the whole class, so state such as
 * added messages carries across tests. startServer reads the server's URL before any instance
 * exists, and each per-test instance builds its DAOs with that URL. Payload numbers compare as
 * Double because Gson parses untyped JSON numbers that way.
 */
package com.solmelio.gansu.dao.remote;

import com.solmelio.gansu.common.base.CommonResponse;
import com.solmelio.gansu.common.net.request.ApiConfig;
import com.solmelio.gansu.dao.model.params.main.*;
import com.solmelio.gansu.dao.model.params.subscribe.CommonParams;
import com.solmelio.gansu.dao.model.params.sxpolitics.*;
import com.solmelio.gansu.dao.model.params.user.*;
import com.solmelio.gansu.dao.model.response.ChannelListResult;

import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.*;
import java.nio.file.Files;
import java.util.*;

import static org.junit.Assert.*;

/**
 * Robolectric supplies the application Context that the DAOs are built with.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteDaoTest {

    private static Process server;

    private static String url;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final MainDao main = new MainDao(RuntimeEnvironment.getApplication(), new ApiConfig(url));

    private final BoardDao board = new BoardDao(RuntimeEnvironment.getApplication(), new ApiConfig(url));

    @BeforeClass
    public static void startServer() throws IOException {
        // Passes the argument "0" and lets stderr through; the stub must print its URL on the
        // first stdout line.
        server = new ProcessBuilder("python3", "stubs/server.py", "0").redirectError(ProcessBuilder.Redirect.INHERIT).start();
        String listening = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
        // Keeps the line from the first "http" on, dropping any text before the URL.
        url = listening.substring(listening.indexOf("http"));
    }

    @AfterClass
    public static void stopServer() {
        server.destroy();
    }

    /**
     * Reads pairs as key then value: with(p, "id", "12") puts id=12; an odd count throws
     * ArrayIndexOutOfBoundsException.
     */
    private static <T extends CommonParams> T with(T params, String... pairs) {
        for (int i = 0; i < pairs.length; i += 2) {
            params.getMap().put(pairs[i], pairs[i + 1]);
        }
        return params;
    }

    /** A value of the payload, or of its first item. */
    private static Object get(Object data, String key) {
        // Accepts a response or a bare payload, such as the list from getList().
        data = data instanceof CommonResponse ? ((CommonResponse) data).data : data;
        // An empty list or a non-map item makes this throw, failing the test.
        return ((Map<?, ?>) (data instanceof List ? ((List<?>) data).get(0) : data)).get(key);
    }

    private String read(String name) throws IOException {
        return new String(Files.readAllBytes(new File(folder.getRoot(), name).toPath()));
    }

    @Test
    public void messageLifeCycle() {
        String road = (String) board.addBoard(with(new BoradEditParams(), "title", "Road", "content", "Holes")).data;
        String bus = (String) board.addBoard(with(new BoradEditParams(), "title", "Bus", "content", "Late")).data;
        // Expects the newest message first, so the list starts with bus.
        assertEquals(bus, get(board.getBoardList(new BoradListParams()), "id"));
        assertEquals(road, get(board.searchBoard(with(new BoradSerchParams(), "keyword", "Hole")), "id"));
        assertTrue(board.editBoard(with(new BoradEditParams(), "id", road, "title", "Roads"))._success);
        assertEquals("Roads", get(board.getBoardDetail(new GovDetailParams(road)), "title"));
        // Two messages exist after adding road and bus, and no other test here adds any.
        assertEquals(2.0, get(board.getBoardStatistics(new CommonParams()), "total"));
        assertTrue(board.deleteBoard(new GovDetailParams(road))._success);
        // After deletion, the detail reply must report failure.
        assertFalse(board.getBoardDetail(new GovDetailParams(road))._success);
    }

    @Test
    public void boardLists() {
        CommonParams params = new CommonParams();
        assertEquals("Transport", get(board.getBoardDomain(params), "name"));
        assertEquals("Governor", get(board.getBoardLeaders(params), "name"));
        assertEquals("Traffic", get(board.getBoardDepts(params), "name"));
        assertEquals("Question", get(board.getBoardTypes(params), "name"));
    }

    @Test
    public void uploadAndDownloads() throws IOException {
        File image = folder.newFile("a.png");
        Files.write(image.toPath(), "image".getBytes());
        String uploaded = (String) board.uploadBoardImage(new BoradUpLoadParams(image)).data;
        boolean[] done = {false};
        // The lambda keeps the last done flag, so done[0] ends true only if the final call had it.
        assertTrue(main.downloadFile(image + "2", uploaded, (read, length, end) -> done[0] = end));
        assertTrue(done[0] && read("a.png2").equals("image"));
        // downloadFiles is expected to save into the folder under the URL's file name, read back
        // as app.txt.
        assertTrue(main.downloadFiles(folder.getRoot() + "", Arrays.asList(url + "files/app.txt"), null));
        assertEquals("app\n", read("app.txt"));
    }

    @Test
    public void files() {
        // A full URL on APP_SERVER; ApiRequest strips that server, so such URLs reach the base
        // URL.
        String json = "https://app-server.example/json/";
        assertEquals(12.0, get(main.checkVersionUpdate(new VersionUpdateParams(json + "version.json")), "code"));
        assertEquals(3.0, get(main.getSplashAd(new RequestSplashADParam(json + "splash.json")), "seconds"));
        assertEquals("1", main.getSiteInfo(true).getId());
        assertEquals("News", get(main.getChannelList(new ChannelListParams("json/top.json")).getList(), "name"));
        assertTrue(main.getChildChannelList(new ChannelListParams("json/top.json"))._success);
    }

    @Test
    public void api() {
        // A null jsonPath must give the same first channel as the file.
        assertEquals("News", get(main.getChannelList(new ChannelListParams(null)).getList(), "name"));
        assertEquals("Local", get(main.getChannelInfo(with(new ChannelInfoParams(), "id", "12")), "name"));
        assertEquals("red", get(main.getAppConfig(), "theme"));
        assertEquals("Gansu", get(main.getSiteInfo(false), "name"));
        // data is a list holding the string "11", whose toString is "[11]".
        assertEquals("[11]", "" + main.subscribe(with(new CommonParams(), "userId", "u2", "channelId", "11")).data);
        assertEquals(1.0, main.reportOpenApp(with(new OpenAppParams(), "userId", "u2")).data);
        assertEquals("share", get(main.getIntegralDetail(with(new IntegralDetailParams(), "userId", "u1")), "reason"));
        assertEquals(8.0, main.getPersonalIntegral(with(new PersonalIntegralParams(), "userId", "u1")).data);
        assertEquals(5.0, get(main.getIntegralRule(new IntegralRuleParams()), "points"));
    }

    @Test
    public void channelAndFileRules() {
        // An empty jsonPath with a code must put children in list and leave children null.
        ChannelListResult children = main.getChildChannelList(with(new ChannelListParams(""), "code", "news"));
        assertEquals("Local", get(children.getList(), "name"));
        assertNull(children.getChildren());
        // A JSON file without the expected shape, plain text and an absent file must each fail.
        assertFalse(main.getChannelList(new ChannelListParams("json/splash.json"))._success);
        assertFalse(main.checkVersionUpdate(new VersionUpdateParams("files/app.txt"))._success);
        assertFalse(main.checkVersionUpdate(new VersionUpdateParams("missing.json"))._success);
    }

    @Test
    public void downloadRules() throws IOException {
        folder.newFile("app.txt");
        String root = folder.getRoot().getPath();
        // Expects success when the target already exists, even for a URL the server lacks.
        assertTrue(main.downloadFile(root + "/app.txt", url + "missing", null));
        // One bad URL fails the whole batch.
        assertFalse(main.downloadFiles(root, Arrays.asList(url + "x", url + "files/app.txt"), null));
        // Only the pre-made app.txt remains, so nothing extra is left behind.
        assertEquals(1, folder.getRoot().list().length);
        // A null URL and an empty list both fail.
        assertFalse(main.downloadFile(root + "/a.txt", null, null));
        assertFalse(main.downloadFiles(root, new ArrayList<>(), null));
    }
}
