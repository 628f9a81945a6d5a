package com.quabetor.ycgj.staff;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.quabetor.ycgj.AppTestSupport;
import com.quabetor.ycgj.affairs.activity.SlideMainActivity;
import com.quabetor.ycgj.affairs.beans.responsebeans.ProblemProgressListResponseBean;
import com.quabetor.ycgj.affairs.eventbusbeans.EventBusRecordMsg;
import com.quabetor.ycgj.affairs.eventbusbeans.EventBusRecordPermission;
import com.quabetor.ycgj.affairs.eventbusbeans.EventbusTaskStatistics;
import com.quabetor.ycgj.affairs.fragment.MessageCenterFragment;
import com.quabetor.ycgj.affairs.model.ProblemProgressListModel;
import com.quabetor.ycgj.affairs.url.Constants;
import com.quabetor.ycgj.component.commonutils.SPUtil;
import com.quabetor.ycgj.component.commonutils.UtilManager;
import com.quabetor.ycgj.staff.activity.FeedbackActivity;
import com.quabetor.ycgj.staff.activity.FeedbackProgressActivity;
import com.quabetor.ycgj.staff.activity.FeedbackSaveActivity;
import com.quabetor.ycgj.staff.activity.FeedbackSelectCarActivity;
import com.quabetor.ycgj.staff.activity.RecordPlayDialogActivity;
import com.quabetor.ycgj.staff.activity.TaskProcessingDetailsActivity;
import com.quabetor.ycgj.staff.activity.TaskStayConfirmDetailsActivity;
import com.quabetor.ycgj.staff.fragment.MainEmployeeFragment;
import com.quabetor.ycgj.staff.fragment.TaskConfirmFragment;
import com.quabetor.ycgj.staff.fragment.TaskProcessFragment;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import standin.server.ApiServer;

import static com.quabetor.ycgj.AppTestSupport.await;
import static com.quabetor.ycgj.AppTestSupport.confirmDialog;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The staff screens against the server stand-in, signed in as the seeded staff member S2001
 * (W2001 waiting for confirmation, W2002 under way, feedback F0001 being handled): home, tasks,
 * departure, feedback list and the voice-note dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class StaffTaskTest {

    /** The task counters the screens post, as "type:number". */
    private final List<String> statistics = new CopyOnWriteArrayList<>();

    /** The voice note the record dialog hands back. */
    private final AtomicReference<EventBusRecordMsg> note = new AtomicReference<>();

    @BeforeClass
    public static void startServer() {
        AppTestSupport.startServer();
    }

    @Before
    public void signIn() throws Exception {
        ApiServer.reset();
        UtilManager.register(RuntimeEnvironment.getApplication());
        AppTestSupport.signIn("13900000002", "staff123");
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

    @Subscribe
    public void onRecord(EventBusRecordMsg event) {
        note.set(event);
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
        confirmDialog();

        // The server now has two waybills under way, and the refreshed confirm list is empty.
        await(() -> statistics.contains("2:2") ? true : null);
        await(() -> statistics.lastIndexOf("1:0") > statistics.indexOf("2:2") ? true : null);
        assertTrue(list.getAdapter().isEmpty());
    }

    @Test
    public void departingFromInTransitDetailsMovesCheckedCarsOnTheRoad() throws Exception {
        SPUtil.instance().setBooleanKey("SP_TIP_DETAIL_FIRST", false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaskProcessingDetailsActivity.class)
                .putExtra("waybillId", "W2002").putExtra("waybillNo", "YD20240502001");
        Activity activity = Robolectric.buildActivity(TaskProcessingDetailsActivity.class, intent).setup().get();
        // WC2002-2 is checked and loaded, so the departure button is enabled once the detail is in.
        final TextView depart = activity.findViewById(R.id.tv_receiveTask_TaskProcessingDetailsActivity);
        await(() -> depart.getVisibility() == View.VISIBLE && depart.isClickable() ? true : null);

        depart.performClick();
        confirmDialog();

        // The reloaded detail has no loaded-and-checked car left: the button is disabled.
        await(() -> depart.isClickable() ? null : true);
    }

    @Test
    public void employeeHomeFromItsRouteShowsTheUnreadBadge() throws Exception {
        // The route SlideMainActivity opens for staff accounts.
        Object home = ARouter.getInstance().build("/componentEmployee/MainEmployeeFragment").navigation();
        assertTrue(home instanceof MainEmployeeFragment);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, (MainEmployeeFragment) home).commitNow();
        // Two seeded messages to S2001 are unread.
        final TextView badge = activity.findViewById(R.id.tv_messageNumber_LogisticsBossFragment);
        await(() -> badge.getVisibility() == View.VISIBLE ? true : null);
        assertEquals("2", badge.getText().toString());
    }

    @Test
    public void messagePushOpensMainOnTheMessageTab() throws Exception {
        SPUtil.instance().setIntKey("carrierType", 2);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SlideMainActivity.class).putExtra("type", 4);
        ActivityController<SlideMainActivity> main = Robolectric.buildActivity(SlideMainActivity.class, intent).setup();
        Fragment messages = await(() -> {
            for (Fragment shown : main.get().getSupportFragmentManager().getFragments()) {
                if (shown instanceof MessageCenterFragment && !shown.isHidden()) return shown;
            }
            return null;
        });
        assertTrue(messages.isAdded());
        main.destroy();
    }

    @Test
    public void recreatedMainScreenHoldsOneSetOfTaskTabs() throws Exception {
        SPUtil.instance().setIntKey("carrierType", 2);
        ActivityController<SlideMainActivity> main = Robolectric.buildActivity(SlideMainActivity.class).setup();
        await(() -> tabs(main.get()) == 1 ? true : null);
        main.recreate();
        ShadowLooper.idleMainLooper();
        assertEquals(1, tabs(main.get()));
        main.destroy();
    }

    /** How many to-be-confirmed task tabs the main screen holds. */
    private static int tabs(SlideMainActivity main) {
        int count = 0;
        for (Fragment added : main.getSupportFragmentManager().getFragments()) {
            if (added instanceof TaskConfirmFragment) count++;
        }
        return count;
    }

    @Test
    public void noTaskUnderWayHidesTheTransitFeedbackButton() throws Exception {
        AppTestSupport.signInByCode("13600000004"); // D1003 has no waybills
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new TaskProcessFragment()).commitNow();
        View feedback = activity.findViewById(R.id.iv_transit_feedback_TaskProcessFragment);
        await(() -> feedback.getVisibility() == View.GONE ? true : null);
    }

    @Test
    public void voiceNoteIsRecordedAndHandedBackWithItsName() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecordPlayDialogActivity.class)
                .putExtra(RecordPlayDialogActivity.PROBLEM_TYPE, "验车问题");
        RecordPlayDialogActivity activity = Robolectric.buildActivity(RecordPlayDialogActivity.class, intent).setup().get();
        // The permission screen answers with the dialog's id; recording then runs for 3 s.
        EventBus.getDefault().post(new EventBusRecordPermission(activity.hashCode()));
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals("00:03", ((TextView) activity.findViewById(R.id.tv_currentTime_RecordPlayDialogActivity)).getText().toString());

        activity.findViewById(R.id.tv_recordRight_RecordPlayDialogActivity).performClick();
        assertTrue(note.get().fileUrl.endsWith(".m4a"));
        assertTrue(note.get().fileName, note.get().fileName.startsWith("验车问题  "));
        assertEquals("00:03", note.get().totalTime);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void voiceFollowUpReachesTheServerWithItsNote() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedbackProgressActivity.class).putExtra("problemId", "F0001");
        Activity progress = Robolectric.buildActivity(FeedbackProgressActivity.class, intent).setup().get();
        RecyclerView follows = progress.findViewById(R.id.rcv_feedBackList_FeedbackProgressActivity);
        await(() -> follows.getAdapter());
        progress.findViewById(R.id.tv_followUpButton_FeedbackProgressActivity).performClick();
        Activity followUp = Robolectric.buildActivity(FeedbackSaveActivity.class, AppTestSupport.nextStarted(progress)).setup().get();

        // The voice note, as the record dialog hands it back.
        File recording = new File(RuntimeEnvironment.getApplication().getCacheDir(), "note.m4a");
        byte[] sound = "a recorded voice note".getBytes(StandardCharsets.UTF_8);
        Files.write(recording.toPath(), sound);
        EventBus.getDefault().post(new EventBusRecordMsg(recording.getPath(), "跟进处理  1", "00:03"));
        followUp.findViewById(R.id.tv_commit_NewAddedProblemActivity).performClick();
        confirmDialog();
        await(() -> followUp.isFinishing() ? true : null);

        ProblemProgressListResponseBean reread = AppTestSupport.reply(host -> new ProblemProgressListModel(host).problemCarListModel("F0001"));
        List<ProblemProgressListResponseBean.BodyBean.ResponseBean.FollowList> list = reread.body.response.followList;
        assertArrayEquals(sound, AppTestSupport.read(Constants.Api_Image + list.get(list.size() - 1).voicePath));
    }

    @Test
    public void feedbackListShowsTheSeededProblemInProgress() throws Exception {
        Activity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        final RecyclerView list = ((PullToRefreshRecyclerView) activity.findViewById(R.id.plv_list_FeedbackActivity)).getRefreshableView();
        // F0001 is being handled.
        TextView state = await(() -> list.getChildCount() == 0 ? null
                : (TextView) list.getChildAt(0).findViewById(R.id.tv_typeDescribe_FeedbackListAdapter));
        assertEquals("处理中", state.getText().toString());
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void reusedCarRowShowsTheStatusOfItsNewCar() throws Exception {
        Activity activity = Robolectric.buildActivity(FeedbackSelectCarActivity.class).setup().get();
        RecyclerView list = ((PullToRefreshRecyclerView) activity.findViewById(R.id.plv_selectCar_FeedbackSelectCarActivity)).getRefreshableView();
        RecyclerView.Adapter<RecyclerView.ViewHolder> cars = list.getAdapter();
        // The cars of W2002, under way.
        await(() -> cars.getItemCount() == 4 ? true : null);
        // A row that showed WC2002-2 (checked, not yet loaded: no label) is reused for WC2002-3, on the road.
        RecyclerView.ViewHolder row = cars.createViewHolder(list, cars.getItemViewType(1));
        cars.bindViewHolder(row, 1);
        cars.bindViewHolder(row, 2);
        TextView label = row.itemView.findViewById(R.id.tv_carType_FeedbackSelectCarAdapter);
        assertEquals(View.VISIBLE, label.getVisibility());
        assertEquals("运输中", label.getText().toString());
    }

    @Test
    public void waitingTaskDetailsListItsStopsWithoutPlaceholders() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaskStayConfirmDetailsActivity.class)
                .putExtra("waybillId", "W2001").putExtra("waybillNo", "YD20240501001");
        Activity activity = Robolectric.buildActivity(TaskStayConfirmDetailsActivity.class, intent).setup().get();
        RecyclerView stops = activity.findViewById(R.id.rcv_cityList_StayConfirmDetailsActivity);
        View first = await(() -> stops.getChildCount() == 0 ? null : stops.getChildAt(0));
        assertEquals("北京市  北京市", ((TextView) first.findViewById(R.id.tv_city_StayConfirmCityAdapter)).getText().toString());
        assertEquals("", ((TextView) first.findViewById(R.id.tv_date_StayConfirmCityAdapter)).getText().toString());
    }
}
