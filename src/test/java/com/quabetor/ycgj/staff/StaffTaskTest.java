package com.quabetor.ycgj.staff;

import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quabetor.ycgj.affairs.beans.responsebeans.LoginBean;
import com.quabetor.ycgj.affairs.eventbusbeans.EventbusTaskStatistics;
import com.quabetor.ycgj.affairs.model.LoginModel;
import com.quabetor.ycgj.component.basenetwork.exception.ApiException;
import com.quabetor.ycgj.component.commonutils.UtilManager;
import com.quabetor.ycgj.staff.fragment.TaskConfirmFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import standin.server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The staff task screens against the server stand-in, signed in as the seeded staff member S2001
 * (W2001 waiting for confirmation, W2002 under way).
 */
@RunWith(RobolectricTestRunner.class)
public class StaffTaskTest {

    /** The task counters the screens post, as "type:number". */
    private final List<String> statistics = new CopyOnWriteArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        String host = System.getProperty("ycgj.server");
        int port = ApiServer.start(host == null ? 0 : Integer.parseInt(host.substring(host.lastIndexOf(':') + 1)));
        System.setProperty("ycgj.server", "http://127.0.0.1:" + port);
    }

    @Before
    public void signIn() throws Exception {
        ApiServer.reset();
        UtilManager.register(RuntimeEnvironment.getApplication());
        final AtomicReference<LoginBean> login = new AtomicReference<>();
        new LoginModel(new LoginModel.InfoHint() {
            @Override
            public void loginInfoSuccessInfo(LoginBean bean) {
                login.set(bean);
            }

            @Override
            public void loginInfoFailedInfo(ApiException e) {
            }
        }).passedLoginRequest("13900000002", "staff123");
        await(login::get);
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onStatistics(EventbusTaskStatistics event) {
        statistics.add(event.getType() + ":" + event.getNumber());
    }

    /** Runs the main looper until {@code value} gives something. */
    private static <T> T await(java.util.function.Supplier<T> value) throws InterruptedException {
        for (int i = 0; i < 500 && value.get() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertNotNull("nothing delivered", value.get());
        return value.get();
    }

    private static TextView row(final ListView list, final int id) throws InterruptedException {
        return await(() -> list.getChildCount() == 0 ? null : (TextView) list.getChildAt(0).findViewById(id));
    }

    @Test
    public void confirmListShowsWaitingTaskAndAcceptingMovesItUnderWay() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new TaskConfirmFragment()).commitNow();
        await(() -> statistics.contains("1:1") ? true : null);

        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.lv_list_TaskConfirmFragment)).getRefreshableView();
        // The seeded waiting waybill W2001, with its dispatcher.
        assertEquals("调度张三  13911110000", row(list, R.id.tv_deliveryTime_TaskConfirmListAdapter).getText().toString());

        // Accept: the row's button, then the dialog's confirm button.
        row(list, R.id.tv_receiveTask_TaskConfirmListAdapter).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(com.quabetor.ycgj.affairs.R.id.btn_stockOut).performClick();

        // The server now has two waybills under way, and the refreshed confirm list is empty.
        await(() -> statistics.contains("2:2") ? true : null);
        await(() -> statistics.lastIndexOf("1:0") > statistics.indexOf("2:2") ? true : null);
        assertTrue(list.getAdapter().isEmpty());
    }
}
