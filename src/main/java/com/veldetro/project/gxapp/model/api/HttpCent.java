/*
 * Builds the app's API requests and hands them to HandleResponseService through one shared
 * instance. Each request method creates a MyRequestParams for an address from BaseApi: either the
 * outer API via getOuterAbsoluteUrl or the CMS via getCMSUrl, with one method using a fixed
 * address instead. It copies the request's key/value pairs into a key-sorted TreeMap and passes
 * that map to setSign. It then adds the same pairs as parameters or headers and sends a GET or
 * POST with the caller's DataCallBack and requestCode. The static context and cached user are
 * shared by every method, so getInstance must run first. Methods that call the CMS with a login
 * also read the stored CMS token from MyUtils.getToken each time they run.
 */
package com.veldetro.project.gxapp.model.api;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.veldetro.project.gxapp.model.api.myinterface.DataCallBack;
import com.veldetro.project.gxapp.model.api.net.HandleResponseService;
import com.veldetro.project.gxapp.model.api.params.MyRequestParams;
import com.veldetro.project.gxapp.model.beans.RealImage;
import com.veldetro.project.gxapp.model.beans.UserBean;
import com.veldetro.project.gxapp.model.utils.MyUtils;

import java.io.File;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * 接口请求中心
 */
public class HttpCent {

    /**
     * Created by the first getInstance call and returned unchanged by each later call.
     */
    private static HttpCent httpCent;
    /**
     * Cached logged-in user; most request methods read its meta for the user id and token. Only
     * getInstance, getUser and getPersonalInfo reassign it, so a login or logout stored elsewhere
     * shows up here only after one of those runs.
     */
    private static UserBean user;
    /**
     * Static context used by every request; each getInstance call overwrites it, so an instance
     * obtained earlier also sends with the most recent caller's context.
     */
    private static Context context;

    //获取实列
    public static HttpCent getInstance(Context context) {
        // Assigned before the null check, so every call replaces the context, not only the first
        // one.
        HttpCent.context = context;
        if (httpCent == null) {
            httpCent = new HttpCent();
        }
        // Reloaded on every call, so fetching the instance also refreshes the cached login.
        user = MyUtils.getUser(context);
        return httpCent;
    }

    //更新user
    public static void getUser() {
        // Refreshes only the cached user from the stored context; before any getInstance call the
        // context is still null and is passed to MyUtils.getUser as null.
        user = MyUtils.getUser(context);
    }

    //常规配置
    public void getConfiguration(DataCallBack callBack, int requestCode) {
        // Pattern shared by the methods below: the TreeMap orders entries by key, so setSign
        // receives the pairs sorted whatever order they were put in, and the same pairs are then
        // attached to the request itself.
        MyRequestParams params = new MyRequestParams(BaseApi.getOuterAbsoluteUrl("api/configuration"));
        SortedMap<Object, Object> param = new TreeMap<>();
        param.put("app_version", "1.4");
        params.setSign(param);

        // Signed and sent values use the same literal; changing only one would make the signed
        // pairs differ from the transmitted ones.
        params.addBodyParameter("app_version", "1.4");
        // Drops any serialVersionUID entry from the parameters so that key is not transmitted.
        params.removeParameter("serialVersionUID");
        // Every request to a getOuterAbsoluteUrl address in this class passes 1 as the last
        // argument; this one uses init(context) without the false flag that some list calls pass.
        HandleResponseService.init(context)
                .get(params, callBack, requestCode, 1);
    }

    //获取栏目下的内容列表
    public void getLiveList(int catId, int page, int perPage, DataCallBack callBack, int requestCode) {
        // catId goes into the path, not into the signing map; only paging is signed. For example,
        // getLiveList(5, 2, 10, ...) targets api/content/list/5 with page "2" and perPage "10".
        MyRequestParams params = new MyRequestParams(BaseApi.getOuterAbsoluteUrl("api/content/list/" + catId));
        SortedMap<Object, Object> param = new TreeMap<>();
        // Appending "" turns the ints into Strings, so the signed and sent values are identical
        // text.
        param.put("page", page + "");
        param.put("perPage", perPage + "");
        params.setSign(param);

        params.addBodyParameter("page", page + "");
        params.addBodyParameter("perPage", perPage + "");
        HandleResponseService.init(context, false)
                .get(params, callBack, requestCode, 1);
    }

    //获取专栏下面的内容列表
    public void getMore(int specialId, int page, int perPage, DataCallBack callBack, int requestCode) {
        // Same shape as getLiveList, but the path holds the special-column id instead of a
        // category id.
        MyRequestParams params = new MyRequestParams(BaseApi.getOuterAbsoluteUrl("api/content/special/" + specialId));
        SortedMap<Object, Object> param = new TreeMap<>();
        param.put("page", page + "");
        param.put("perPage", perPage + "");
        params.setSign(param);

        params.addBodyParameter("page", page + "");
        params.addBodyParameter("perPage", perPage + "");

        HandleResponseService.init(context, false)
                .get(params, callBack, requestCode, 1);
    }

    //注册前获取验证码
    public void getCode(String mobile, int type, DataCallBack callBack, int requestCode) {
        MyRequestParams params = new MyRequestParams(BaseApi.getOuterAbsoluteUrl("api/mobile-verify"));
        SortedMap<Object, Object> param = new TreeMap<>();
        // The parameters are added before the signing map is filled; the order does not matter
        // because setSign gets its own map. type stays an Integer in both.
        params.addParameter("mobile", mobile);
        params.addParameter("type", type);
        param.put("mobile", mobile);
        param.put("type", type);
        params.setSign(param);

        HandleResponseService.init(context)
                .get(params, callBack, requestCode, 1);
    }

    //注册-手机号注册
    public void register(String mobile, String verify, String password, String invitation_code, String nickname, DataCallBack callBack, int requestCode) {
        MyRequestParams params = new MyRequestParams(BaseApi.getOuterAbsoluteUrl("api/register"));
        // The device flag comes from MyUtils.getAndroidId and is read separately for the request
        // and for the signing map below.
        params.addParameter("device_flag", MyUtils.getAndroidId(context));
        params.addParameter("mobile", mobile);
        params.addParameter("verify", verify);
        params.addParameter("password", password);
        params.addParameter("platform", "appfactory_mobile");
        // A null or empty invitation code is left out entirely. The same TextUtils check guards
        // the signing map below, so both sets of pairs stay in step.
        if (!TextUtils.isEmpty(invitation_code)) {
            params.addParameter("invitation_code", invitation_code);
        }
        params.addParameter("nickname", nickname);

        // The signing map repeats every pair added above, including the fixed platform value.
        SortedMap<Object, Object> param = new TreeMap<>();
        param.put("device_flag", MyUtils.getAndroidId(context));
        param.put("mobile", mobile);
        param.put("verify", verify);
        param.put("password", password);
        param.put("platform", "appfactory_mobile");
        if (!TextUtils.isEmpty(invitation_code)) {
            param.put("invitation_code", invitation_code);
        }
        param.put("nickname", nickname);
        params.setSign(param);

        HandleResponseService.init(context)
                .post(params, callBack, requestCode, 1);
    }

    //登录
    public void login(String mobile, String password, DataCallBack callBack, int requestCode) {
        MyRequestParams params = new MyRequestParams(BaseApi.getOuterAbsoluteUrl("api/login"));
        SortedMap<Object, Object> param = new TreeMap<>();

        // app_version is the installed version name here, unlike the fixed literal used by
        // getConfiguration and feedback.
        params.addParameter("app_version", MyUtils.getAppVersionName(context));
        params.addParameter("mobile", mobile);
        params.addParameter("password", password);
        params.addParameter("platform", "appfactory_mobile");

        param.put("app_version", MyUtils.getAppVersionName(context));
        param.put("mobile", mobile);
        param.put("password", password);
        param.put("platform", "appfactory_mobile");
        params.setSign(param);

        HandleResponseService.init(context)
                .post(params, callBack, requestCode, 1);
    }

    //第三方登录
    public void outwardLogin(String nickname, String openid, String platform, DataCallBack callBack, int requestCode) {
        // The caller supplies platform, while register and login send a fixed value.
        MyRequestParams params = new MyRequestParams(BaseApi.getOuterAbsoluteUrl("api/outward-login"));
        SortedMap<Object, Object> param = new TreeMap<>();

        params.addParameter("nickname", nickname);
        params.addParameter("openid", openid);
        params.addParameter("platform", platform);

        param.put("nickname", nickname);
        param.put("openid", openid);
        param.put("platform", platform);
        params.setSign(param);

        HandleResponseService.init(context)
                .post(params, callBack, requestCode, 1);
    }

    //第三方登录绑定手机号
    public void outwardLoginBind(String nickname, String openid, String platform, DataCallBack callBack, int requestCode) {
        // Same three fields as outwardLogin, sent to the binding endpoint.
        MyRequestParams params = new MyRequestParams(BaseApi.getOuterAbsoluteUrl("api/outward-login-bind"));
        SortedMap<Object, Object> param = new TreeMap<>();

        params.addParameter("nickname", nickname);
        params.addParameter("openid", openid);
        params.addParameter("platform", platform);

        param.put("nickname", nickname);
        param.put("openid", openid);
        param.put("platform", platform);
        params.setSign(param);

        HandleResponseService.init(context)
                .post(params, callBack, requestCode, 1);
    }

    //第三方绑定获取表单
    public void outwardBindMobile(String mobile, String openid, String platform, String verify, DataCallBack callBack, int requestCode) {
        // Adds the mobile number and its verification code to the third-party openid and platform.
        MyRequestParams params = new MyRequestParams(BaseApi.getOuterAbsoluteUrl("api/outward-bind-mobile"));
        SortedMap<Object, Object> param = new TreeMap<>();

        params.addParameter("mobile", mobile);
        params.addParameter("openid", openid);
        params.addParameter("platform", platform);
        params.addParameter("verify", verify);

        param.put("mobile", mobile);
        param.put("openid", openid);
        param.put("platform", platform);
        param.put("verify", verify);
        params.setSign(param);

        HandleResponseService.init(context)
                .post(params, callBack, requestCode, 1);
    }

    //获取用户详情
    public void getPersonalInfo(DataCallBack callBack, int requestCode) {
        // The only request method that reloads the stored user before use. It needs a stored user
        // with non-null meta, otherwise getMeta() throws NullPointerException.
        user = MyUtils.getUser(context);
        // The user id is only in the path and is not signed; the token is signed and sent as a
        // parameter.
        MyRequestParams params = new MyRequestParams(BaseApi.getOuterAbsoluteUrl("api/member/" + user.getMeta().getUserid()));
        SortedMap<Object, Object> param = new TreeMap<>();

        param.put("token", user.getMeta().getToken());
        params.setSign(param);

        params.addParameter("token", user.getMeta().getToken());
        HandleResponseService.init(context)
                .post(params, callBack, requestCode, 1);
    }

    //修改昵称
    public void nickname(String nickname, DataCallBack callBack, int requestCode) {
        // Sent as a POST carrying _method=put, the common form-override convention; _method is
        // signed like the other fields.
        MyRequestParams params = new MyRequestParams(BaseApi.getOuterAbsoluteUrl("api/member/nickname"));
        SortedMap<Object, Object> param = new TreeMap<>();

        param.put("nickname", nickname);
        // Uses the cached user as it is, so getInstance or getUser must have run after login for
        // the token and user id to be current.
        param.put("token", user.getMeta().getToken());
        param.put("user_id", user.getMeta().getUserid());
        param.put("_method", "put");
        params.setSign(param);

        params.addParameter("nickname", nickname);
        params.addParameter("token", user.getMeta().getToken());
        params.addParameter("user_id", user.getMeta().getUserid());
        params.addParameter("_method", "put");
        HandleResponseService.init(context)
                .post(params, callBack, requestCode, 1);
    }

    //搜索
    public void searchList(String query, DataCallBack callBack, int requestCode) {
        // A single free-text query is signed and sent as a GET parameter.
        MyRequestParams params = new MyRequestParams(BaseApi.getOuterAbsoluteUrl("api/content/search"));
        SortedMap<Object, Object> param = new TreeMap<>();
        params.addParameter("query", query);
        param.put("query", query);
        params.setSign(param);
        HandleResponseService.init(context)
                .get(params, callBack, requestCode, 1);
    }

    //更改密码
    public void changePass(String mobile, String password, String verify, DataCallBack callBack, int requestCode) {
        // password_confirmation is filled from the same argument as password, so the two always
        // match.
        MyRequestParams params = new MyRequestParams(BaseApi.getOuterAbsoluteUrl("api/password"));
        SortedMap<Object, Object> param = new TreeMap<>();
        param.put("mobile", mobile);
        param.put("password", password);
        param.put("password_confirmation", password);
        param.put("verify", verify);
        params.setSign(param);

        params.addParameter("mobile", mobile);
        params.addParameter("password", password);
        params.addParameter("password_confirmation", password);
        params.addParameter("verify", verify);
        HandleResponseService.init(context)
                .post(params, callBack, requestCode, 1);
    }

    //上传头像
    public void upImage(File file, DataCallBack callBack, int requestCode) {
        // The avatar File is sent but not signed; only app_version, token and user_id go into the
        // signing map.
        MyRequestParams params = new MyRequestParams(BaseApi.getOuterAbsoluteUrl("api/avatar"));
        SortedMap<Object, Object> param = new TreeMap<>();
        param.put("app_version", MyUtils.getAppVersionName(context));
        param.put("token", user.getMeta().getToken());
        param.put("user_id", user.getMeta().getUserid());
        params.setSign(param);

        params.addParameter("app_version", MyUtils.getAppVersionName(context));
        params.addParameter("avatar", file);
        params.addParameter("token", user.getMeta().getToken());
        params.addParameter("user_id", user.getMeta().getUserid());
        HandleResponseService.init(context)
                .post(params, callBack, requestCode, 1);
    }

    //推广员获取列表
    public void spiderList(int page, String uid, DataCallBack callBack, int requestCode) {
        // The uid goes into the path and the page size is fixed at 15. page and perPage are
        // Integers here, not Strings as in getLiveList.
        MyRequestParams params = new MyRequestParams(BaseApi.getOuterAbsoluteUrl("api/content/list-spider/" + uid));
        SortedMap<Object, Object> param = new TreeMap<>();
        param.put("page", page);
        param.put("perPage", 15);
        params.setSign(param);

        params.addParameter("page", page);
        params.addParameter("perPage", 15);
        HandleResponseService.init(context)
                .get(params, callBack, requestCode, 1);
    }

    // 获取token
    public void getToken(DataCallBack callBack, int requestCode) {
        // grant_type and token are signed but sent as headers, while uid and tenantId go as
        // parameters. The signing map covers both groups. Every getCMSUrl request in this class
        // passes 2 as the last argument.
        MyRequestParams params = new MyRequestParams(BaseApi.getCMSUrl("auth/auth/token"));
        SortedMap<Object, Object> param = new TreeMap<>();

        param.put("uid", user.getMeta().getUserid());
        param.put("tenantId", "gxapp");
        param.put("grant_type", "spider_member");
        param.put("token", user.getMeta().getToken());
        params.setSign(param);

        params.addParameter("uid", user.getMeta().getUserid());
        params.addParameter("tenantId", "gxapp");
        params.setHeader("grant_type", "spider_member");
        params.setHeader("token", user.getMeta().getToken());
        HandleResponseService.init(context, false)
                .get(params, callBack, requestCode, 2);
    }

    //获取推荐列表
    public void getAuthorType(DataCallBack callBack, int requestCode) {
        // Requests one page of up to 100 author types for the fixed tenant.
        MyRequestParams params = new MyRequestParams(BaseApi.getCMSUrl("community/authorType/client/getAuthorType"));
        SortedMap<Object, Object> param = new TreeMap<>();

        param.put("pageNumber", 1);
        param.put("pageSize", 100);
        param.put("tenantId", "gxapp");
        params.setSign(param);

        params.addParameter("pageNumber", 1);
        params.addParameter("pageSize", 100);
        params.addParameter("tenantId", "gxapp");
        HandleResponseService.init(context)
                .get(params, callBack, requestCode, 2);
    }

    /**
     * 上传文件
     */
    public void uploadFile(File file, DataCallBack callBack, int requestCode) {
        // The File object itself is put into the signing map. The access_token comes from the
        // stored CMS token, so a token must be stored first; if MyUtils.getToken returns null,
        // getAccess_token() throws.
        MyRequestParams params = new MyRequestParams(BaseApi.getCMSUrl("utils/fileStorage/upload/file"));
        SortedMap<Object, Object> param = new TreeMap<>();

        param.put("file", file);
        param.put("access_token", MyUtils.getToken(context).getAccess_token());
        param.put("user_id", user.getMeta().getUserid());
        params.setSign(param);

        // The file goes into the body, the token into a header, and user_id into the parameters.
        params.addBodyParameter("file", file);
        params.setHeader("access_token", MyUtils.getToken(context).getAccess_token());
        params.addParameter("user_id", user.getMeta().getUserid());
        HandleResponseService.init(context)
                .post(params, callBack, requestCode, 2);
    }


    //上传视频
    public void uploadVideo(File file, DataCallBack callBack, int requestCode) {
        // Signs and sends the same fields as uploadFile plus a thranscode flag set to true; here
        // the file is added with addParameter.
        MyRequestParams params = new MyRequestParams(BaseApi.getCMSUrl("utils/videoStorage/upload/video"));
        SortedMap<Object, Object> param = new TreeMap<>();

        param.put("file", file);
        param.put("access_token", MyUtils.getToken(context).getAccess_token());
        param.put("user_id", user.getMeta().getUserid());
        param.put("thranscode", true);
        params.setSign(param);

        params.addParameter("file", file);
        params.setHeader("access_token", MyUtils.getToken(context).getAccess_token());
        params.addParameter("user_id", user.getMeta().getUserid());
        params.addParameter("thranscode", true);
        HandleResponseService.init(context)
                .post(params, callBack, requestCode, 2);
    }

    //检查昵称是否可用
    public void checkName(DataCallBack callBack, int requestCode) {
        // access_token travels as a header and grant_type as a parameter, and both are signed.
        MyRequestParams params = new MyRequestParams(BaseApi.getCMSUrl("community/communityUser/client/myHome"));
        SortedMap<Object, Object> param = new TreeMap<>();

        param.put("access_token", MyUtils.getToken(context).getAccess_token());
        param.put("grant_type", MyUtils.getToken(context).getGrant_type());
        params.setSign(param);

        params.setHeader("access_token", MyUtils.getToken(context).getAccess_token());
        params.addParameter("grant_type", MyUtils.getToken(context).getGrant_type());
        HandleResponseService.init(context)
                .post(params, callBack, requestCode, 2);
    }

    //实名认证
    public void realName(List<RealImage> images, String description, String userId, String userName, DataCallBack callBack, int requestCode) {
        // fastjson turns the image list into a JSON array string twice; the same input gives the
        // same text for the signed value and the sent value.
        MyRequestParams params = new MyRequestParams(BaseApi.getCMSUrl("community/communityUser/client/upgradeMember"));
        SortedMap<Object, Object> param = new TreeMap<>();

        param.put("attributes", JSONArray.toJSONString(images));
        param.put("description", description);
        param.put("userId", userId);
        param.put("userName", userName);
        param.put("access_token", MyUtils.getToken(context).getAccess_token());
        params.setSign(param);

        params.addParameter("attributes", JSONArray.toJSONString(images));
        params.addParameter("description", description);
        params.addParameter("userId", userId);
        params.addParameter("userName", userName);
        // Here the token is attached with addHeader, while most other CMS calls use setHeader.
        params.addHeader("access_token", MyUtils.getToken(context).getAccess_token());
        HandleResponseService.init(context)
                .post(params, callBack, requestCode, 2);
    }

    //资质认证
    public void liveLicenseCommit(List<RealImage> images, String userId, DataCallBack callBack, int requestCode) {
        // Same flow as realName without description and userName.
        MyRequestParams params = new MyRequestParams(BaseApi.getCMSUrl("community/communityUser/client/liveLicenseCommit"));
        SortedMap<Object, Object> param = new TreeMap<>();

        param.put("attributes", JSONArray.toJSONString(images));
        param.put("userId", userId);
        param.put("access_token", MyUtils.getToken(context).getAccess_token());
        params.setSign(param);

        params.addParameter("attributes", JSONArray.toJSONString(images));
        params.addParameter("userId", userId);
        params.addHeader("access_token", MyUtils.getToken(context).getAccess_token());
        HandleResponseService.init(context)
                .post(params, callBack, requestCode, 2);
    }

    //热点账号分页查询
    public void findPage(DataCallBack callBack, int requestCode) {
        // Fetches the first page of 20 accounts without any token.
        MyRequestParams params = new MyRequestParams(BaseApi.getCMSUrl("community/communityUser/client/findPage"));
        SortedMap<Object, Object> param = new TreeMap<>();

        param.put("pageNumber", 1);
        param.put("pageSize", 20);
        param.put("tenantId", "gxapp");
        params.setSign(param);

        params.addParameter("pageNumber", 1);
        params.addParameter("pageSize", 20);
        params.addParameter("tenantId", "gxapp");
        HandleResponseService.init(context, false)
                .post(params, callBack, requestCode, 2);
    }

    //获取用户资料
    public void getUserInfoPage(DataCallBack callBack, int requestCode) {
        // Asks for page 1 with pageSize 1000; nothing here requests further pages.
        MyRequestParams params = new MyRequestParams(BaseApi.getCMSUrl("community/communityUser/client/findAttributePage"));
        SortedMap<Object, Object> param = new TreeMap<>();

        param.put("pageNumber", 1);
        param.put("pageSize", 1000);
        param.put("tenantId", "gxapp");
        params.setSign(param);

        params.addParameter("pageNumber", 1);
        params.addParameter("pageSize", 1000);
        params.addParameter("tenantId", "gxapp");
        HandleResponseService.init(context, false)
                .post(params, callBack, requestCode, 2);
    }

    //搜索用户数据
    public void getUserInfoPage(String name, DataCallBack callBack, int requestCode) {
        // Same request as the other getUserInfoPage, with a userNickName filter added to both the
        // signed and the sent pairs.
        MyRequestParams params = new MyRequestParams(BaseApi.getCMSUrl("community/communityUser/client/findAttributePage"));
        SortedMap<Object, Object> param = new TreeMap<>();

        param.put("pageNumber", 1);
        param.put("pageSize", 1000);
        param.put("tenantId", "gxapp");
        param.put("userNickName", name);
        params.setSign(param);

        params.addParameter("pageNumber", 1);
        params.addParameter("pageSize", 1000);
        params.addParameter("tenantId", "gxapp");
        params.addParameter("userNickName", name);
        // Logged in, each account comes back with "attention" for this viewer.
        if (MyUtils.getToken(context) != null) {
            params.setHeader("access_token", MyUtils.getToken(context).getAccess_token());
        }
        HandleResponseService.init(context, false)
                .post(params, callBack, requestCode, 2);
    }

    //我的关注
    public void myAttention(int pageNo, DataCallBack callBack, int requestCode) {
        // Only pageNo varies; the page size is fixed at 100 and type is the String "2". Both token
        // fields are signed and sent as headers.
        MyRequestParams params = new MyRequestParams(BaseApi.getCMSUrl("community/communityUser/client/myAttention"));
        SortedMap<Object, Object> param = new TreeMap<>();

        param.put("pageNumber", pageNo);
        param.put("pageSize", 100);
        param.put("type", "2");
        param.put("tenantId", "gxapp");
        param.put("access_token", MyUtils.getToken(context).getAccess_token());
        param.put("grant_type", MyUtils.getToken(context).getGrant_type());
        params.setSign(param);

        params.addParameter("pageNumber", pageNo);
        params.addParameter("pageSize", 100);
        params.addParameter("type", "2");
        params.addParameter("tenantId", "gxapp");
        params.setHeader("access_token", MyUtils.getToken(context).getAccess_token());
        params.setHeader("grant_type", MyUtils.getToken(context).getGrant_type());
        HandleResponseService.init(context, false)
                .post(params, callBack, requestCode, 2);
    }

    //用户未登录访问他的主页
    public void heHome(String hisUserId, DataCallBack callBack, int requestCode) {
        // Anonymous form of heHome: no token is signed or sent.
        MyRequestParams params = new MyRequestParams(BaseApi.getCMSUrl("community/communityUser/client/heHome"));
        SortedMap<Object, Object> param = new TreeMap<>();

        param.put("hisUserId", hisUserId);
        param.put("tenantId", "gxapp");
        params.setSign(param);

        params.addParameter("hisUserId", hisUserId);
        params.addParameter("tenantId", "gxapp");

        HandleResponseService.init(context)
                .post(params, callBack, requestCode, 2);
    }

    //用户登录后访问他的主页
    public void loginHeHome(String hisUserId, DataCallBack callBack, int requestCode) {
        // Same endpoint as heHome plus the stored token fields as headers; it needs a stored CMS
        // token.
        MyRequestParams params = new MyRequestParams(BaseApi.getCMSUrl("community/communityUser/client/heHome"));
        SortedMap<Object, Object> param = new TreeMap<>();

        param.put("hisUserId", hisUserId);
        param.put("tenantId", "gxapp");
        param.put("access_token", MyUtils.getToken(context).getAccess_token());
        param.put("grant_type", MyUtils.getToken(context).getGrant_type());
        params.setSign(param);

        params.addParameter("hisUserId", hisUserId);
        params.addParameter("tenantId", "gxapp");
        params.setHeader("access_token", MyUtils.getToken(context).getAccess_token());
        params.setHeader("grant_type", MyUtils.getToken(context).getGrant_type());
        HandleResponseService.init(context)
                .post(params, callBack, requestCode, 2);
    }

    //关注用户
    public void attention(String userId, DataCallBack callBack, int requestCode) {
        // Signs and sends tenantId along with the target userId; unAttention below omits tenantId.
        MyRequestParams params = new MyRequestParams(BaseApi.getCMSUrl("community/communityUser/client/attention"));
        SortedMap<Object, Object> param = new TreeMap<>();

        param.put("access_token", MyUtils.getToken(context).getAccess_token());
        param.put("grant_type", MyUtils.getToken(context).getGrant_type());
        param.put("userId", userId);
        param.put("tenantId", "gxapp");
        params.setSign(param);

        params.setHeader("access_token", MyUtils.getToken(context).getAccess_token());
        params.setHeader("grant_type", MyUtils.getToken(context).getGrant_type());
        params.addParameter("userId", userId);
        params.addParameter("tenantId", "gxapp");

        HandleResponseService.init(context, false)
                .post(params, callBack, requestCode, 2);
    }

    //取消关注
    public void unAttention(String userId, DataCallBack callBack, int requestCode) {
        // Signs the token fields and userId only; the token fields go as headers.
        MyRequestParams params = new MyRequestParams(BaseApi.getCMSUrl("community/communityUser/client/unAttention"));
        SortedMap<Object, Object> param = new TreeMap<>();

        param.put("access_token", MyUtils.getToken(context).getAccess_token());
        param.put("grant_type", MyUtils.getToken(context).getGrant_type());
        param.put("userId", userId);
        params.setSign(param);

        params.setHeader("access_token", MyUtils.getToken(context).getAccess_token());
        params.setHeader("grant_type", MyUtils.getToken(context).getGrant_type());
        params.addParameter("userId", userId);
        HandleResponseService.init(context, false)
                .post(params, callBack, requestCode, 2);
    }

    /**
     * 获取审批完成列表
     */
    public void getArticleList(int page, int pageSize, DataCallBack callBack, int requestCode) {
        // Uses a fixed absolute address instead of BaseApi, so changing the base URLs in BaseApi
        // does not move this request.
        MyRequestParams params = new MyRequestParams("http://cms-dev.example:8610/cms_api/api/articles/getArticleList");
        SortedMap<Object, Object> param = new TreeMap<>();
        param.put("access_token","");
        param.put("page",page);
        param.put("pageSize",pageSize);
        param.put("siteId",1);
        // Passed as the String "30" in both the signing map and the parameters.
        param.put("articleState","30");
        params.setSign(param);

        params.setHeader("access_token","");
        params.addParameter("page",page);
        params.addParameter("pageSize",pageSize);
        params.addParameter("siteId",1);
        params.addParameter("articleState","30");
        HandleResponseService.init(context)
                .get(params, callBack, requestCode, 2);
    }

    //内容详情
    public void contentShow(int articleId, DataCallBack callBack, int requestCode) {
        // An empty signing map is still passed to setSign, so even a parameterless GET goes
        // through the signing step.
        MyRequestParams params = new MyRequestParams(BaseApi.getOuterAbsoluteUrl("api/content/show/" + articleId));
        SortedMap<Object, Object> param = new TreeMap<>();
        params.setSign(param);

        HandleResponseService.init(context)
                .get(params, callBack, requestCode, 1);
    }

    //增加阅读数
    public void contentRead(int articleId, DataCallBack callBack, int requestCode) {
        // reads is always sent as 1, together with the article id.
        MyRequestParams params = new MyRequestParams(BaseApi.getOuterAbsoluteUrl("api/content/read"));
        SortedMap<Object, Object> param = new TreeMap<>();

        param.put("article_id", articleId);
        param.put("reads", 1);
        params.setSign(param);


        params.addParameter("article_id", articleId);
        params.addParameter("reads", 1);
        HandleResponseService.init(context)
                .post(params, callBack, requestCode, 1);
    }


    //内容列表
    public void contentShow(int articleId, int page, int perPage, DataCallBack callBack, int requestCode) {
        // Same path as the single-argument contentShow, plus paging that is signed and sent as
        // Integers, using init(context, false).
        MyRequestParams params = new MyRequestParams(BaseApi.getOuterAbsoluteUrl("api/content/show/" + articleId));
        SortedMap<Object, Object> param = new TreeMap<>();
        param.put("page", page);
        param.put("perPage", perPage);
        params.setSign(param);

        params.addParameter("page", page);
        params.addParameter("perPage", perPage);
        HandleResponseService.init(context, false)
                .get(params, callBack, requestCode, 1);

    }

    //seek live
    public void contentLive(int articleId, DataCallBack callBack, int requestCode) {
        // No parameters; the article id only appears in the path.
        MyRequestParams params = new MyRequestParams(BaseApi.getOuterAbsoluteUrl("api/content/micro-live/" + articleId));
        SortedMap<Object, Object> param = new TreeMap<>();
        params.setSign(param);
        HandleResponseService.init(context, false)
                .get(params, callBack, requestCode, 1);
    }

    //评论列表
    public void getComment(int articleId, int type, DataCallBack callBack, int requestCode) {
        MyRequestParams params = new MyRequestParams(BaseApi.getOuterAbsoluteUrl("api/comment/" + articleId));
        SortedMap<Object, Object> param = new TreeMap<>();

        // type is signed as an Integer but sent below as a String.
        param.put("type", type);

        // uid is added only when a cached user with meta exists, so this works while logged out.
        if (user != null && user.getMeta() != null) {
            param.put("uid", user.getMeta().getUserid());
            params.addParameter("uid", user.getMeta().getUserid());
        }
        params.setSign(param);

        params.addParameter("type", type + "");

        HandleResponseService.init(context, false)
                .get(params, callBack, requestCode, 1);
    }

    //评论列表
    public void getComment(int articleId, int type, int page, int perPage, DataCallBack callBack, int requestCode) {
        MyRequestParams params = new MyRequestParams(BaseApi.getOuterAbsoluteUrl("api/comment/" + articleId));
        SortedMap<Object, Object> param = new TreeMap<>();

        // Unlike the shorter overload, type, page and perPage are Strings in both places.
        param.put("type", type + "");
        param.put("page", page + "");
        param.put("perPage", perPage + "");
        if (user != null && user.getMeta() != null) {
            param.put("uid", user.getMeta().getUserid());
            params.addParameter("uid", user.getMeta().getUserid());
        }
        params.setSign(param);

        params.addParameter("type", type + "");
        params.addParameter("page", page + "");
        params.addParameter("perPage", perPage + "");
        HandleResponseService.init(context)
                .get(params, callBack, requestCode, 1);
    }

    //评论
    public void comment(int uid, String nickname, String avatar, String content, int id, DataCallBack callBack, int requestCode) {
        // The caller passes uid, nickname and avatar; the cached user is not read.
        MyRequestParams params = new MyRequestParams(BaseApi.getOuterAbsoluteUrl("api/comment"));
        SortedMap<Object, Object> param = new TreeMap<>();

        param.put("uid", uid);
        param.put("nickname", nickname);
        param.put("content", content);
        param.put("id", id);
        param.put("avatar", avatar);
        params.setSign(param);

        params.addParameter("uid", uid);
        params.addParameter("nickname", nickname);
        params.addParameter("content", content);
        params.addParameter("id", id);
        params.addParameter("avatar", avatar);
        HandleResponseService.init(context)
                .post(params, callBack, requestCode, 1);
    }

    //回复
    public void reply(int uid, String nickname, String avatar, String content, int rela_id, long comment_id, int reply_uid, String reply_nickname, String reply_avatar, DataCallBack callBack, int requestCode) {
        // comment_id is a long, while the other ids are ints.
        MyRequestParams params = new MyRequestParams(BaseApi.getOuterAbsoluteUrl("api/comment/reply"));
        SortedMap<Object, Object> param = new TreeMap<>();

        param.put("uid", uid);
        param.put("nickname", nickname);
        param.put("content", content);
        param.put("rela_id", rela_id);
        param.put("avatar", avatar);
        // The reply_ fields describe the user being replied to, separately from the author fields
        // above.
        param.put("comment_id", comment_id);
        param.put("reply_uid", reply_uid);
        param.put("reply_nickname", reply_nickname);
        param.put("reply_avatar", reply_avatar);
        params.setSign(param);


        params.addParameter("uid", uid);
        params.addParameter("nickname", nickname);
        params.addParameter("content", content);
        params.addParameter("rela_id", rela_id);
        params.addParameter("avatar", avatar);
        params.addParameter("comment_id", comment_id);
        params.addParameter("reply_uid", reply_uid);
        params.addParameter("reply_nickname", reply_nickname);
        params.addParameter("reply_avatar", reply_avatar);
        HandleResponseService.init(context)
                .post(params, callBack, requestCode, 1);
    }

    //回复列表
    public void getReplyList(int id, DataCallBack callBack, int requestCode) {
        // The comment id is only in the path, and an empty map is signed.
        MyRequestParams params = new MyRequestParams(BaseApi.getOuterAbsoluteUrl("api/comment/reply-list/" + id));
        SortedMap<Object, Object> param = new TreeMap<>();
        params.setSign(param);
        HandleResponseService.init(context)
                .get(params, callBack, requestCode, 1);
    }

    //声明
    public void getStatement(DataCallBack callBack, int requestCode) {
        // Fetches a fixed about-page resource with nothing signed.
        MyRequestParams params = new MyRequestParams(BaseApi.getOuterAbsoluteUrl("api/about/statement"));
        SortedMap<Object, Object> param = new TreeMap<>();
        params.setSign(param);
        HandleResponseService.init(context)
                .get(params, callBack, requestCode, 1);
    }

    //关于我们
    public void getAubotUs(DataCallBack callBack, int requestCode) {
        // Same shape as getStatement with a different about-page path.
        MyRequestParams params = new MyRequestParams(BaseApi.getOuterAbsoluteUrl("api/about/slogan"));
        SortedMap<Object, Object> param = new TreeMap<>();
        params.setSign(param);
        HandleResponseService.init(context)
                .get(params, callBack, requestCode, 1);
    }

    //获取反馈类型
    public void getFeedBack(DataCallBack callBack, int requestCode) {
        // GET with no signed fields.
        MyRequestParams params = new MyRequestParams(BaseApi.getOuterAbsoluteUrl("api/member/feedback"));
        SortedMap<Object, Object> param = new TreeMap<>();
        params.setSign(param);
        HandleResponseService.init(context)
                .get(params, callBack, requestCode, 1);
    }

    //反馈
    public void feedback(int category, String contact, String content, DataCallBack callBack, int requestCode) {
        // contact is optional and added only when non-empty, under the same check in both places.
        // app_version is a fixed literal and system_version is Build.VERSION.RELEASE.
        MyRequestParams params = new MyRequestParams(BaseApi.getOuterAbsoluteUrl("api/feedback"));
        SortedMap<Object, Object> param = new TreeMap<>();

        param.put("category", category);
        param.put("content", content);
        param.put("app_version", "1.4");
        param.put("system_name", 2);
        param.put("system_version", Build.VERSION.RELEASE);
        if (!TextUtils.isEmpty(contact)) {
            param.put("contact", contact);
        }
        params.setSign(param);

        params.addParameter("category", category);
        if (!TextUtils.isEmpty(contact)) {
            params.addParameter("contact", contact);
        }
        params.addParameter("content", content);
        params.addParameter("app_version", "1.4");
        params.addParameter("system_name", 2);
        params.addParameter("system_version", Build.VERSION.RELEASE);
        HandleResponseService.init(context)
                .post(params, callBack, requestCode, 1);
    }

    //点赞
    public void zan(int commentId, int topicId, int uid, DataCallBack callBack, int requestCode) {
        MyRequestParams params = new MyRequestParams(BaseApi.getOuterAbsoluteUrl("api/comment/upvote"));
        SortedMap<Object, Object> param = new TreeMap<>();

        // The key names commentid and topicid have no underscore, unlike article_id elsewhere.
        param.put("commentid", commentId);
        param.put("topicid", topicId);
        param.put("uid", uid);
        params.setSign(param);

        params.addParameter("commentid", commentId);
        params.addParameter("topicid", topicId);
        params.addParameter("uid", uid);
        HandleResponseService.init(context)
                .post(params, callBack, requestCode, 1);
    }

    //点赞
    public void support(int articleId, DataCallBack callBack, int requestCode) {

        // support, supportDelete and isSupport share one address and differ only by HTTP verb and
        // a _method field. All three read the cached user's meta and need a logged-in user.
        MyRequestParams params = new MyRequestParams(BaseApi.getOuterAbsoluteUrl("api/content/support"));
        SortedMap<Object, Object> param = new TreeMap<>();

        param.put("article_id", articleId);
        param.put("uid", user.getMeta().getUserid());
        params.setSign(param);

        params.addParameter("article_id", articleId);
        params.addParameter("uid", user.getMeta().getUserid());
        HandleResponseService.init(context)
                .post(params, callBack, requestCode, 1);
    }

    //取消点赞
    public void supportDelete(int articleId, DataCallBack callBack, int requestCode) {

        MyRequestParams params = new MyRequestParams(BaseApi.getOuterAbsoluteUrl("api/content/support"));
        SortedMap<Object, Object> param = new TreeMap<>();

        param.put("article_id", articleId);
        param.put("uid", user.getMeta().getUserid());
        // _method=delete is signed and sent, so this POST is treated as a delete by servers that
        // honour the override.
        param.put("_method", "delete");
        params.setSign(param);

        params.addParameter("article_id", articleId);
        params.addParameter("uid", user.getMeta().getUserid());
        params.addParameter("_method", "delete");
        HandleResponseService.init(context)
                .post(params, callBack, requestCode, 1);
    }

    //是否点赞
    public void isSupport(int articleId, DataCallBack callBack, int requestCode) {
        // Same signed pairs as support, but sent as a GET.
        MyRequestParams params = new MyRequestParams(BaseApi.getOuterAbsoluteUrl("api/content/support"));
        SortedMap<Object, Object> param = new TreeMap<>();

        param.put("article_id", articleId);
        param.put("uid", user.getMeta().getUserid());
        params.setSign(param);


        params.addParameter("article_id", articleId);
        params.addParameter("uid", user.getMeta().getUserid());
        HandleResponseService.init(context)
                .get(params, callBack, requestCode, 1);
    }

    //其他接口
    public void isScan(DataCallBack callBack, int requestCode) {
        // A parameterless GET that signs an empty map.
        MyRequestParams params = new MyRequestParams(BaseApi.getOuterAbsoluteUrl("api/other-interface"));
        SortedMap<Object, Object> param = new TreeMap<>();
        params.setSign(param);
        HandleResponseService.init(context)
                .get(params, callBack, requestCode, 1);
    }
}
