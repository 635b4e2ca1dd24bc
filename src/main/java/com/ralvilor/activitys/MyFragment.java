/*
 * Builds a profile tab view once, reuses it, and on each resume fills it with the user's summary
 * and counters from the server. onCreateView inflates the layout into rootView the first time
 * only. On that first call it sizes the header image, links each row to a screen through
 * bindClickIntent, and adds a logout confirmation. Every call then detaches the cached view from
 * any old parent. onResume sends users without a token to DengLuActivity; otherwise it blanks the
 * labels and sends a WoDeXinXiRequest whose callback writes the avatar, nickname, points and
 * counters. onResume and onPause open and close an analytics page session named by pageName.
 */
package com.ralvilor.activitys;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.ralvilor.R;
import com.ralvilor.mobileapp.web.controller.api.message.WoDeXinXiRequest;
import com.ralvilor.mobileapp.web.controller.api.message.WoDeXinXiResponse;
import com.ralvilor.mobileapp.db.entities.UserBean;
import com.ralvilor.net.AppSignature;
import com.ralvilor.net.ResponseCallback;
import com.ralvilor.util.PushManager;
import com.ralvilor.util.ScreenUtil;
import com.ralvilor.util.StringUtil;
import com.ralvilor.util.UserPrefs;
import com.ralvilor.util.AppUtil;

/**
 * 我的页面
 */
public class MyFragment extends Fragment {


        /**
         * Header background whose width and height are set in code from the screen width, not from
         * the layout.
         */
        private ImageView topBgImage;  //顶部背景
        /**
         * The same name must go to both onPageStart and onPageEnd so the analytics session opened
         * in onResume is the one closed in onPause.
         */
        private final String pageName="MyFragment";

        /**
         * Inflated on the first onCreateView and kept afterwards, so every view field below is
         * looked up only once and the same views are shown again when the fragment's view is
         * recreated.
         */
        private View rootView;

        // 个人信息
        ImageLoader imageLoader;
        /**
         * Kept so the logout click handler can inflate its dialog text long after onCreateView has
         * returned.
         */
        LayoutInflater inflater;


        ImageView userPhoto;
        TextView nicknameText;
        TextView zhumeibiText;

        //我的活动,我的预约,我的帖子
        TextView huodongText,yuyueText,tieziText;
        //我的资讯,我的代金券,我的消息,退出登录对话框
        TextView ziXunText,daiJinJuanText,xiaoxiText,dialogText;

        /**
         * Filled on the first onResume and reused by every later onResume without reading
         * UserPrefs again.
         */
        private String token=null;
        private RelativeLayout logoutLayout;

        @Override
        public View onCreateView(LayoutInflater inflater,
                                 ViewGroup container, Bundle savedInstanceState) {

            // Screen width and image loader setup run on every call, including calls that reuse
            // the cached view.
            AppSignature.initScreenWidth(getActivity());

            AppUtil.initImageLoader(getActivity().getApplicationContext());
            imageLoader = ImageLoader.getInstance();
            this.inflater=inflater;

            // Only the first call inflates and wires the views; later calls go straight to the
            // parent detachment at the end.
            if (rootView == null) {
                rootView = inflater.inflate(R.layout.main_tab_mark4, null);


                TextView titleTextview = (TextView) rootView.findViewById(R.id.zhumei_title_textview);
                titleTextview.setText("我的");

                this.topBgImage = (ImageView)rootView.findViewById(R.id.my_page_top_bg_iv);

                // 个人信息
                this.userPhoto=(ImageView)rootView.findViewById(R.id.user_photo_big);
                this.nicknameText=(TextView)rootView.findViewById(R.id.setting_nickname_text);
                this.zhumeibiText =(TextView)rootView.findViewById(R.id.wodezhumeibi_text);

                //我的活动,我的预约,我的帖子,我的资讯,我的代金券,我的消息
                this.huodongText=(TextView)rootView.findViewById(R.id.wodehuodong_text);
                this.yuyueText=(TextView)rootView.findViewById(R.id.wodeyuyue_text);
                this.tieziText=(TextView)rootView.findViewById(R.id.wodetiezi_text);
                this.ziXunText=(TextView)rootView.findViewById(R.id.wodezixun_text);
                this.daiJinJuanText=(TextView)rootView.findViewById(R.id.wodedaijinjuan_text);
                this.xiaoxiText=(TextView)rootView.findViewById(R.id.wodexiaoxi_text);

                this.logoutLayout=(RelativeLayout)rootView.findViewById(R.id.logout_rl);


                int screenWidth= ScreenUtil.getInstance(getActivity().getApplicationContext()).screenWidth;
                // Height is the screen width divided by 2.56, floored: a 1080-pixel-wide screen
                // gives 1080 / 2.56 = 421.875, so the header is 1080 x 421.
                int imageHeight=(int)Math.floor(screenWidth/2.56);

                // The existing params object is edited and then set again, because setLayoutParams
                // is what makes the new size take effect.
                ViewGroup.LayoutParams params = this.topBgImage.getLayoutParams();
                params.width=screenWidth;
                params.height=imageHeight;
                this.topBgImage.setLayoutParams(params);


                // My activities and my bookings both open MyTemaiYuyueActivity; its "type" extra
                // (0 here, 1 below) selects the list it shows. bindClickIntent also starts these
                // two rows for a result, with codes 1003 and 1002.
                Intent intent=new Intent(getActivity(), MyTemaiYuyueActivity .class);
                intent.putExtra("type", 0);
                //点击进入我的活动
                bindClickIntent(rootView.findViewById(R.id.my_huodong), intent);


                Intent yuyueIntent=new Intent(getActivity(), MyTemaiYuyueActivity .class);
                yuyueIntent.putExtra("type", 1);
                //点击进入我的预约
                bindClickIntent(rootView.findViewById(R.id.my_yuyue), yuyueIntent);


                // The points row and the about row both open WebViewActivity with "leixing" set to
                // "wenzhang"; only the numeric "id" extra differs, 3 here and 2 for about.
                Intent zhumeibiIntent=new Intent(getActivity(), WebViewActivity.class);
                zhumeibiIntent.putExtra("leixing", "wenzhang");
                // 3代表我的积分文章编号
                zhumeibiIntent.putExtra("id", 3);
                //点击进入我的积分
                bindClickIntent(rootView.findViewById(R.id.my_zhumeibi), zhumeibiIntent);



                // Each Intent is created once, here, and the same object is started on every click
                // of its row.
                Intent myZiXunIntent=new Intent(getActivity(), MyZiXunActivity.class);
                //点击进入我的资讯
                bindClickIntent(rootView.findViewById(R.id.my_zixun), myZiXunIntent);


                Intent userInfoIntent=new Intent(getActivity(), MyXiangQingActivity.class);
                //点击进入用户详情信息
                bindClickIntent(rootView.findViewById(R.id.user_info_layout), userInfoIntent);



                Intent xitongSettingIntent=new Intent(getActivity(), AppSysSettingActivity.class);
                //点击进入系统设置
                bindClickIntent(rootView.findViewById(R.id.my_xitongshezhi), xitongSettingIntent);


                Intent daijinjuanIntent=new Intent(getActivity(), MyDaiJinJuanActivity .class);
                //点击进入代金券页面
                bindClickIntent(rootView.findViewById(R.id.my_daijinjuan), daijinjuanIntent);

                //点击进入我的收藏页面
                Intent shoucangIntent=new Intent(getActivity(), MyFavoritesActivity.class);
                //点击进入收藏页面
                bindClickIntent(rootView.findViewById(R.id.my_shoucang), shoucangIntent);


                //点击进入我的帖子
                Intent tiziIntent=new Intent(getActivity(), MyTieZiActivity.class);
                //点击进入我的帖子页面
                bindClickIntent(rootView.findViewById(R.id.my_tiezi), tiziIntent);

                Intent aboutIntent=new Intent(getActivity(), WebViewActivity.class);
                aboutIntent.putExtra("leixing", "wenzhang");
                // 2代表关于我们文章编号
                aboutIntent.putExtra("id", 2);
                //点击进入关于我们
                bindClickIntent(rootView.findViewById(R.id.my_about), aboutIntent);

                // 点击进入系统消息页
                Intent xiaoxiIntent=new Intent(getActivity(), MyXiaoXiActivity.class);
                //点击进入系统消息
                bindClickIntent(rootView.findViewById(R.id.my_xiaoxi), xiaoxiIntent);




                // The confirmation dialog shows a single centred text view built from the platform
                // simple_list_item_1 layout and has cancel and confirm buttons.
                this.logoutLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View clickView) {
                        dialogText = (TextView) MyFragment.this.inflater.inflate(android.R.layout.simple_list_item_1, null);
                        dialogText.setText("确定退出登录？");
                        dialogText.setGravity(Gravity.CENTER);

                        new AlertDialog.Builder(getActivity()).setView(dialogText)
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // On confirm, the push alias is unbound first while the activity
                                // context is still at hand. Both local preference files are then
                                // wiped, and only after that does the page leave.
                                dialog.dismiss();
                                //退出之前解绑别名
                                PushManager.getInstance().unbindAlias(getActivity().getApplicationContext());
                                // 清除用户和资讯的本地数据
                                Context applicationContext = getActivity().getApplicationContext();
                                // clear() followed by apply() removes every key in the file; apply
                                // updates memory at once and writes to disk in the background.
                                SharedPreferences.Editor userEditor = applicationContext.getSharedPreferences("zhumeiUser", 32768).edit();
                                userEditor.clear();
                                userEditor.apply();
                                SharedPreferences.Editor ziXunEditor = applicationContext.getSharedPreferences("zhumeizixun", 32768).edit();
                                ziXunEditor.clear();
                                ziXunEditor.apply();
                                // Inside the main tab host, the first tab is selected instead of
                                // closing the host; in any other host activity, that activity is
                                // finished.
                                if (getActivity() instanceof MainTabActivity) {
                                    ((MainTabActivity) getActivity()).selectTab(0);
                                } else {
                                    getActivity().finish();
                                }
                            }
                        }).create().show();
                    }
                });
            }

            // 缓存的rootView需要判断是否已经被加过parent，
            // 如果有parent需要从parent删除，
            // 要不然会发生这个rootview已经有parent的错误。
            ViewGroup parent=(ViewGroup)rootView.getParent();
            if(parent!=null){
                parent.removeView(rootView);
            }

            return rootView;
        }

        // 点击事件监听
        private void bindClickIntent(View targetView, final Intent jumpToIntent){
            // Adds one listener per row. The listener logs an analytics event when the clicked id
            // has a case below, then starts the row's Intent.
            targetView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // The event is picked from the clicked view's id, so one helper serves every
                    // row. The favourites, posts, messages and voucher rows have no case, so they
                    // open their screens without logging an event.
                    int viewItemId = view.getId();
                    switch (viewItemId) {
                        case R.id.my_about:
                            // 关于我们点击次数统计
                            AppUtil.trackEvent(R.string.GuanYuWoMen);
                            break;
                        case R.id.my_xitongshezhi:
                            // 系统设置点击次数统计
                            AppUtil.trackEvent(R.string.XiTongSheZhi);
                            break;
                        case R.id.my_huodong:
                            // 点击我的活动次数统计
                            AppUtil.trackEvent(R.string.WoDeHuoDong);
                            break;
                        case R.id.my_zhumeibi:
                            // 我的积分点击次数统计
                            AppUtil.trackEvent(R.string.WoDeZhuMeiBi);
                            break;
                        case R.id.my_zixun:
                            //点击我的资讯次数统计
                            AppUtil.trackEvent(R.string.WoDeZiXun);
                            break;
                        case R.id.my_yijianjianyi:
                            AppUtil.trackEvent(R.string.YiJianJianYi);
                            break;
                        case R.id.my_yuyue:
                            AppUtil.trackEvent(R.string.WoDeYuYue);
                            break;
                        case R.id.user_info_layout:
                            // 点击用户信息次数统计
                            AppUtil.trackEvent(R.string.YongHuXiangQing);
                            break;
                    }

                    // Bookings and activities are started for a result through the host activity,
                    // with codes 1002 and 1003, so their results reach the activity's
                    // onActivityResult and not this fragment's; every other row uses a plain
                    // startActivity.
                    if (view.getId()==R.id.my_yuyue) {
                        getActivity().startActivityForResult(jumpToIntent, 1002);
                    }else if(view.getId()==R.id.my_huodong){
                        getActivity().startActivityForResult(jumpToIntent, 1003);
                    }else{
                        getActivity().startActivity(jumpToIntent);
                    }
                }
            });
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
        }

        @Override
        public void onPause() {
            super.onPause();

            // Closes the analytics page session that the end of onResume opened.
            MobclickAgent.onPageEnd(pageName);
        }

        @Override
        public void onResume() {
            super.onResume();

            // The token is looked up only while the field is still null; after one successful read
            // it is never refreshed here.
            if(token==null){
                token=UserPrefs.getUserToken(getActivity().getApplicationContext());
            }

            boolean validateFlag=true;
            // A null token or one made only of whitespace counts as logged out. The login screen
            // is opened and the request is skipped, but the page session below still starts.
            if(token==null||token.trim().length()==0){
                Intent intent=new Intent(getActivity(), DengLuActivity.class);
                getActivity().startActivity(intent);
                validateFlag=false;
            }


            if(validateFlag){

                // Labels are emptied and the two unread badges hidden before the request. Stale
                // numbers from the last resume therefore stay hidden until the response supplies
                // new ones.
                this.nicknameText.setText("");
                this.zhumeibiText.setText("");
                this.huodongText.setText("");
                this.yuyueText.setText("");

                this.ziXunText.setVisibility(View.GONE);
                this.xiaoxiText.setVisibility(View.GONE);

                WoDeXinXiRequest request=new WoDeXinXiRequest();
                request.setToken(token);

                String requestUrl="https://service.clinic-portal.example/api/woDeXinXi";
                AppUtil.sendRequest(getActivity().getApplicationContext(), request,
                        requestUrl, WoDeXinXiResponse.class,
                        new ResponseCallback() {
                            @Override
                            public void onSuccess(Object response) {
                                // The instanceof test also rejects null; a response of any other
                                // type is ignored, which leaves the labels as blanked above.
                                if(response!=null&&response instanceof WoDeXinXiResponse){
                                    WoDeXinXiResponse innerResponse=(WoDeXinXiResponse)response;
                                    UserBean user=innerResponse.getYongHuXingXi();
                                    if(user!=null){

                                        // 设置头像
                                        if(StringUtil.isNotEmpty(user.getTouXiang())){
                                            // 把性别和头像url存入sp
                                            UserPrefs.saveDiskAvatar(getActivity(), user.getXingBie(),user.getTouXiang());
                                            imageLoader.displayImage(user.getTouXiang(),userPhoto);
                                        }else{

                                            // 判断是否是第三方登录
                                            boolean isThirdParty=UserPrefs.isThirdParty(getActivity());
                                            if(isThirdParty){
                                                // 将头像url从sp中取出进行展示
                                                String thirdPartyUserIconUrl=UserPrefs.getUserIcon(getActivity());
                                                if(StringUtil.isNotEmpty(thirdPartyUserIconUrl)){
                                                    imageLoader.displayImage(thirdPartyUserIconUrl, userPhoto);
                                                }else{
                                                    userPhoto.setImageResource(R.drawable.default_user_photo_large);
                                                }
                                            }
                                        }

                                        nicknameText.setText(user.getNiCheng());
                                        // Concatenating with "" turns the points value into its
                                        // text form for the label.
                                        zhumeibiText.setText(user.getJiFen()+"");
                                    }


                                    // The counters are read and shown even when the response
                                    // carries no user object.
                                    int huoDongShu=innerResponse.getHuoDongShu();//输出:我的活动数量
                                    int yuYueShu=innerResponse.getYuYueShu();//输出:我的预约数量
                                    int weiDuZiXunHuiFuShu=innerResponse.getWeiDuZiXunHuiFuShu();//输出:我的资讯未读回复数量
                                    int daiJinQuanShu=innerResponse.getDaiJinQuanShu();//输出:我的代金券数量
                                    int huaTiShu=innerResponse.getHuaTiShu();//输出:我的帖子数量
                                    int weiDuXiaoXiShu=innerResponse.getWeiDuXiaoXiShu();//输出:我的消息未读消息数

                                    // Counts of zero or less show as empty text rather than "0";
                                    // for example, a huoDongShu of 5 shows "5" and 0 shows "". The
                                    // unread badges below are hidden instead of emptied.
                                    if(huoDongShu>0){
                                        huodongText.setText("" + huoDongShu);
                                    }else{
                                        huodongText.setText("");
                                    }

                                    if(yuYueShu>0){
                                        yuyueText.setText("" + yuYueShu);
                                    }else{
                                        yuyueText.setText("");
                                    }

                                    if(weiDuZiXunHuiFuShu>0){
                                        ziXunText.setVisibility(View.VISIBLE);
                                        ziXunText.setText("" + weiDuZiXunHuiFuShu);
                                    }else{
                                        ziXunText.setVisibility(View.GONE);
                                    }

                                    // A positive voucher count makes its label visible; otherwise
                                    // only the text is emptied and the visibility stays as it was.
                                    if(daiJinQuanShu>0){
                                        daiJinJuanText.setVisibility(View.VISIBLE);
                                        daiJinJuanText.setText("" + daiJinQuanShu);
                                    }else{
                                        daiJinJuanText.setText("");
                                    }

                                    if(huaTiShu>0){
                                        tieziText.setText("" + huaTiShu);
                                    }else{
                                        tieziText.setText("");
                                    }

                                    if(weiDuXiaoXiShu>0){
                                        xiaoxiText.setVisibility(View.VISIBLE);
                                        xiaoxiText.setText("" + weiDuXiaoXiShu);
                                    }else{
                                        xiaoxiText.setVisibility(View.GONE);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Object failureResponse) {
                                // On failure only the activity and booking counts and the two
                                // badges are reset. Nickname, points, posts and vouchers keep the
                                // values set before the request.
                                ziXunText.setVisibility(View.GONE);
                                xiaoxiText.setVisibility(View.GONE);
                                yuyueText.setText("");
                                huodongText.setText("");
                            }
                        });

            }

            // The page session starts on every resume, including resumes that redirected to login.
            MobclickAgent.onPageStart(pageName);
        }
}
