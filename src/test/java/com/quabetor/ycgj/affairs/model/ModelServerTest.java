package com.quabetor.ycgj.affairs.model;

import com.lzy.okgo.model.Response;
import com.quabetor.ycgj.AppTestSupport;
import com.quabetor.ycgj.affairs.beans.responsebeans.MsgCountResponseBean;
import com.quabetor.ycgj.affairs.beans.responsebeans.VerificationBean;
import com.quabetor.ycgj.affairs.base.BaseBean;
import com.quabetor.ycgj.component.baseframework.mvc.BaseMVCModel;
import com.quabetor.ycgj.component.basenetwork.exception.ApiException;
import com.quabetor.ycgj.component.commonutils.SPUtil;
import com.quabetor.ycgj.component.commonutils.UtilManager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import standin.server.ApiServer;

import static com.quabetor.ycgj.AppTestSupport.await;
import static com.quabetor.ycgj.AppTestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The model layer against the server stand-in: a reply reaches the host's success callback as the
 * parsed bean, an error reply reaches its failure callback with the server's code, and a call with
 * a token the server never issued is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class ModelServerTest {

    /**
     * Constants reads the base host once, when it loads: the stand-in is started and the host set
     * before any test touches it. A host set earlier in this JVM is kept (Constants may already
     * hold it) and the stand-in is left running for later test classes.
     */
    @BeforeClass
    public static void startServer() {
        AppTestSupport.startServer();
    }

    @Before
    public void setUp() throws Exception {
        ApiServer.reset();
        UtilManager.register(RuntimeEnvironment.getApplication());
        SPUtil.instance().setStringKey("Token", "");
    }

    /** Records what a BaseInfoHint host is told. */
    private static class Host implements BaseMVCModel.BaseInfoHint {
        final AtomicReference<Object[]> result = new AtomicReference<>();

        @Override
        public void successInfo(int requestId, Response response) {
            result.set(new Object[]{requestId, response.body()});
        }

        @Override
        public void failedInfo(int requestId, ApiException e) {
            result.set(new Object[]{requestId, e});
        }
    }

    @Test
    public void replyReachesHostAsParsedBean() throws Exception {
        assertEquals(1, signIn("13900000002", "staff123").body.code);
        // The session token the server issued is kept for the next calls.
        assertTrue(SPUtil.instance().getStringKey("Token", "").length() > 0);

        Host host = new Host();
        MsgCountModel model = new MsgCountModel(host);
        model.getMSGCount();
        Object[] reply = await(host.result::get);
        assertEquals(model.requestId, reply[0]);
        // Two seeded messages are addressed to the staff member, neither read yet.
        assertEquals(2, ((MsgCountResponseBean) reply[1]).body.response.unReadTotal);
    }

    @Test
    public void errorReplyReachesFailedInfoWithItsCode() throws Exception {
        final AtomicReference<ApiException> failure = new AtomicReference<>();
        new VerificationVerifyModel(new VerificationVerifyModel.InfoHint() {
            @Override
            public void verifyInfoSuccessInfo(VerificationBean bean) {
            }

            @Override
            public void verifyInfoFailedInfo(ApiException e) {
                failure.set(e);
            }

            @Override
            public void successInfo(BaseBean baseBean) {
            }

            @Override
            public void failedInfo(ApiException e) {
            }
        }).verifyRequest("13700000003", "LOGIN", 0);
        // The seeded account behind this phone is disabled.
        assertEquals(2015, await(failure::get).code);
    }

    @Test
    public void unknownTokenIsRefused() throws Exception {
        SPUtil.instance().setStringKey("Token", "not-issued-by-the-server");
        Host host = new Host();
        MsgCountModel model = new MsgCountModel(host);
        model.getMSGCount();
        Object[] reply = await(host.result::get);
        assertEquals(model.requestId, reply[0]);
        assertEquals(1004, ((ApiException) reply[1]).code);
    }
}
