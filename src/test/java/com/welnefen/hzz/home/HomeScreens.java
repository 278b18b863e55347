package com.welnefen.hzz.home;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.welnefen.hzz.AppTestSupport;
import com.welnefen.hzz.R;
import com.welnefen.hzz.home.activity.ArcgisMapActivity;
import com.welnefen.hzz.home.fragment.HomeFragment;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

/**
 * What the Home tests do as a user: find the Home tab, tap rows of lists, open the screens the app
 * starts, tap the map.
 */
final class HomeScreens {

    private HomeScreens() {
    }

    static HomeFragment home(FragmentActivity main) {
        return AppTestSupport.fragment(main, HomeFragment.class);
    }

    /** Lays the list out at a size that holds every row and returns the row's view. */
    static View row(RecyclerView list, int position) {
        AppTestSupport.settle(100);
        int width = list.getWidth() > 0 ? list.getWidth() : 1080;
        list.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getLeft() + width, list.getTop() + 20000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    static void clickRow(RecyclerView list, int position) {
        row(list, position).performClick();
        AppTestSupport.settle(100);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Builds (created, started, resumed, visible) the next activity of this class the app starts. */
    static <T extends Activity> T open(Class<T> type) {
        T activity = AppTestSupport.buildStarted(type);
        AppTestSupport.settle(300);
        return activity;
    }

    /** Taps the map grid entry of the Home tab and opens the map, moved (as a user pans) over the rivers. */
    static ArcgisMapActivity openMap(FragmentActivity main) {
        clickRow((RecyclerView) home(main).getView().findViewById(R.id.home_class_recycler), 0);
        ArcgisMapActivity map = open(ArcgisMapActivity.class);
        mapView(map).setViewpointCenterAsync(new Point(120.10, 30.20, SpatialReference.create(4326)), 50000);
        return map;
    }

    static MapView mapView(Activity map) {
        return map.findViewById(R.id.arcgis_map_view);
    }

    /** Opens the layer panel and turns the layer of the row on. */
    static void turnLayerOn(Activity map, int row) {
        RecyclerView layers = map.findViewById(R.id.arcgis_map_top_right_recy);
        if (layers.getVisibility() != View.VISIBLE) {
            map.findViewById(R.id.arcgis_map_menu_btn).performClick();
        }
        row(layers, row).findViewById(R.id.arcgis_map_top_right_recy_item_iv_left).performClick();
        AppTestSupport.settle(100);
    }

    /** Taps the details icon of a layer row, which is shown while that layer is on. */
    static void openDetails(Activity map, int row) {
        RecyclerView layers = map.findViewById(R.id.arcgis_map_top_right_recy);
        if (layers.getVisibility() != View.VISIBLE) {
            map.findViewById(R.id.arcgis_map_menu_btn).performClick();
        }
        row(layers, row).findViewById(R.id.arcgis_map_top_right_recy_item_iv_right).performClick();
    }

    /** A single tap on the map at the screen point of the given longitude and latitude. */
    static void tap(MapView mapView, double longitude, double latitude) {
        android.graphics.Point screen = mapView.locationToScreen(new Point(longitude, latitude, SpatialReference.create(4326)));
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, screen.x, screen.y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, screen.x, screen.y, 0);
        mapView.dispatchTouchEvent(down);
        mapView.dispatchTouchEvent(up);
        AppTestSupport.settle(600);
    }

    static View findFirst(View root, Class<? extends View> type) {
        if (type.isInstance(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findFirst(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Answers the AMap coordinate service in place of restapi.amap.com: a proxy on 127.0.0.1 that
     * the JVM's proxy selector sends that host to, answering one request with the given locations.
     */
    static final class FakeAmap implements AutoCloseable {
        private final ServerSocket socket;
        private final ProxySelector previous;
        volatile String requestLine;

        FakeAmap(final String locations) throws Exception {
            socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
            final SocketAddress address = new InetSocketAddress(InetAddress.getLoopbackAddress(), socket.getLocalPort());
            Thread thread = new Thread(() -> {
                try (Socket client = socket.accept()) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8));
                    requestLine = in.readLine();
                    String line;
                    while ((line = in.readLine()) != null && !line.isEmpty()) {
                        // headers
                    }
                    byte[] body = ("{\"status\":\"1\",\"info\":\"ok\",\"locations\":\"" + locations + "\"}").getBytes(StandardCharsets.UTF_8);
                    OutputStream out = client.getOutputStream();
                    out.write(("HTTP/1.1 200 OK\r\nContent-Type: application/json\r\nContent-Length: " + body.length
                            + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                    out.write(body);
                    out.flush();
                } catch (Exception ignored) {
                    // closed by the test
                }
            });
            thread.setDaemon(true);
            thread.start();
            previous = ProxySelector.getDefault();
            ProxySelector.setDefault(new ProxySelector() {
                @Override
                public List<Proxy> select(URI uri) {
                    if ("restapi.amap.com".equals(uri.getHost())) {
                        return Collections.singletonList(new Proxy(Proxy.Type.HTTP, address));
                    }
                    return Collections.singletonList(Proxy.NO_PROXY);
                }

                @Override
                public void connectFailed(URI uri, SocketAddress sa, java.io.IOException ioe) {
                }
            });
        }

        @Override
        public void close() throws Exception {
            ProxySelector.setDefault(previous);
            socket.close();
        }
    }
}
