/*
 * Covers password login, QQ login with mobile binding, registration and password reset, each
 * against the StubServer from Stub.server(). The validation tests compare the return value of
 * click() with the expected prompt, so each assertion pairs one state of the form with the first
 * message it gives. Tests that reach the server wait on isFinishing and then read the saved user
 * and token through MyUtils. A QQ identity is injected with UMShareAPI.setTestIdentity and cleared
 * in tearDown, and the reset test puts the account's password back in a finally block so later
 * logins with it still work.
 */
package com.veldetro.project.gxapp.view.activity.user;

import android.widget.TextView;

import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.veldetro.project.gxapp.R;
import com.veldetro.project.gxapp.Stub;
import com.veldetro.project.gxapp.model.utils.MyUtils;
import com.veldetro.project.gxapp.view.activity.MainActivity;
import com.veldetro.project.gxapp.view.activity.personal.PersonalActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import stubserver.StubServer;

import static com.veldetro.project.gxapp.Screens.click;
import static com.veldetro.project.gxapp.Screens.code;
import static com.veldetro.project.gxapp.Screens.next;
import static com.veldetro.project.gxapp.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Password login, QQ login with binding, registration's checks and password reset against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = Stub.server();
    }

    @After
    public void tearDown() {
        // Clearing the identity after every test keeps a QQ login from carrying over into other
        // tests.
        UMShareAPI.setTestIdentity(null, null);
    }

    @Test
    public void passwordLoginFromThePersonalCentreShowsTheNickname() throws Exception {
        PersonalActivity personal = Robolectric.buildActivity(PersonalActivity.class).setup().get();
        // With no user stored, tapping the name area opens the login screen.
        personal.findViewById(R.id.edit_name).performClick();
        LoginActivity login = next(personal);
        type(login, R.id.tv_account, "13800000000");
        type(login, R.id.tv_password, "123456");
        login.findViewById(R.id.tv_login).performClick();
        Stub.await(login::isFinishing);
        assertEquals("张三", MyUtils.getUser(login).getMeta().getNickname());
        assertNotNull(MyUtils.getToken(login));
        TextView name = (TextView) personal.findViewById(R.id.user_name);
        // The personal screen that opened the login updates its name asynchronously after the
        // login finishes.
        Stub.await(() -> "张三".equals(name.getText().toString()));
    }

    @Test
    public void loginRefusesBadInputAndAWrongPassword() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.tv_password, "123456");
        // The mobile number is checked before the password.
        assertEquals("请输入手机号", click(login, R.id.tv_login));
        type(login, R.id.tv_account, "13800000000");
        type(login, R.id.tv_password, "12345");
        // Five characters and an empty field both give the length message, while the six-character
        // "000000" below passes the form.
        assertEquals("密码长度需大于6位", click(login, R.id.tv_login));
        type(login, R.id.tv_password, "");
        assertEquals("密码长度需大于6位", click(login, R.id.tv_login));
        type(login, R.id.tv_password, "000000");
        click(login, R.id.tv_login);
        // A password of the right length passes the form and is refused by the server instead.
        Stub.await(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertNull(MyUtils.getUser(login));
        // A stored user skips the form.
        MyUtils.saveUser(login, server.userBean("13800000000").toJSONString());
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // A stored user makes LoginActivity start MainActivity and finish at once.
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void qqLoginOfAnUnboundAccountBindsAMobile() throws Exception {
        Map<String, String> qq = new HashMap<>();
        qq.put("openid", "qq-openid-7");
        qq.put("name", "QQ用户");
        // The QQ sign-in returns this openid and name, an account the server has not bound yet.
        UMShareAPI.setTestIdentity(SHARE_MEDIA.QQ, qq);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.qq).performClick();
        // The sign-in answers asynchronously, so the test waits until the next screen has been
        // started.
        Stub.await(() -> shadowOf(login).peekNextStartedActivity() != null);
        BindActivity bind = next(login);
        // The login screen closes as it hands over to binding.
        assertTrue(login.isFinishing());
        code(bind, server, "13700000007", 6);
        bind.findViewById(R.id.tv_login).performClick();
        Stub.await(bind::isFinishing);
        // The nickname comes from the QQ name, and the mobile comes from the binding.
        assertEquals("QQ用户", MyUtils.getUser(bind).getMeta().getNickname());
        assertEquals("13700000007", MyUtils.getUser(bind).getMeta().getMobile());
        assertNotNull(MyUtils.getToken(bind));
    }

    @Test
    public void bindRefusesAMissingMobileOrCode() throws Exception {
        BindActivity bind = Robolectric.buildActivity(BindActivity.class).setup().get();
        // Both the code button and the submit button check the mobile number first.
        assertEquals("请输入手机号码", click(bind, R.id.tv_getCode));
        assertEquals("请输入手机号码", click(bind, R.id.tv_login));
        type(bind, R.id.tv_account, "13700000007");
        assertEquals("请输入验证码", click(bind, R.id.tv_login));
    }

    @Test
    public void registerChecksEachFieldInOrder() throws Exception {
        RegisterActivity r = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        assertEquals("请输入手机号码", click(r, R.id.tv_getCode));
        assertEquals("请输入手机号码", click(r, R.id.tv_login));
        type(r, R.id.tv_account, "13700000005");
        assertEquals("请输入验证码", click(r, R.id.tv_login));
        type(r, R.id.tv_code, "123456");
        assertEquals("请输入昵称", click(r, R.id.tv_login));
        type(r, R.id.tv_name, "王");
        // One character is below the two-character minimum.
        assertEquals("输入的昵称不能小于2个字", click(r, R.id.tv_login));
        type(r, R.id.tv_name, "一二三四五六七八九十一二三四五六七八九十一");
        // This nickname has 21 characters, one over the limit of 20.
        assertEquals("输入的昵称不能超出20个字", click(r, R.id.tv_login));
        type(r, R.id.tv_name, "王五");
        type(r, R.id.tv_password, "abcde");
        // Five characters give the length message, so a six-character password comes next.
        assertEquals("密码长度需大于6位", click(r, R.id.tv_login));
        // A wrong code reaches the server and is refused there.
        type(r, R.id.tv_password, "abcdef");
        click(r, R.id.tv_login);
        Stub.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A refused registration saves no user.
        assertNull(MyUtils.getUser(r));
    }

    @Test
    public void resetPasswordThenTheNewOneLogsIn() throws Exception {
        try {
            LoginActivity first = Robolectric.buildActivity(LoginActivity.class).setup().get();
            first.findViewById(R.id.tv_forget).performClick();
            FindPassActivity reset = next(first);
            code(reset, server, "13900000000", 2);
            type(reset, R.id.tv_password, "abc123");
            reset.findViewById(R.id.tv_login).performClick();
            Stub.await(reset::isFinishing);
            assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            type(login, R.id.tv_account, "13900000000");
            type(login, R.id.tv_password, "abc123");
            login.findViewById(R.id.tv_login).performClick();
            Stub.await(login::isFinishing);
            assertEquals("李四", MyUtils.getUser(login).getMeta().getNickname());
        } finally {
            // Runs even when an assertion fails, so the server keeps the password other tests use
            // for this account.
            server.userByMobile("13900000000").put("password", "654321");
        }
    }

    @Test
    public void resetChecksMobileCodeAndLength() throws Exception {
        FindPassActivity f = Robolectric.buildActivity(FindPassActivity.class).setup().get();
        assertEquals("请输入手机号", click(f, R.id.tv_getCode));
        assertEquals("请输入手机号", click(f, R.id.tv_login));
        type(f, R.id.tv_account, "13900000000");
        assertEquals("请输入验证码", click(f, R.id.tv_login));
        type(f, R.id.tv_code, "123456");
        type(f, R.id.tv_password, "abc12");
        // A five-character password is refused here with a different message from the one login
        // uses.
        assertEquals("请输入不少于6位的数字，或字母的密码", click(f, R.id.tv_login));
    }
}
