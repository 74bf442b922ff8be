/*
 * Lets the user spend an offer-wall point balance on a paid action. onCreate reads the cost and a
 * broadcast action from the launching Intent and narrows the channel rows to appjoy. initData then
 * asks an IOfferChannel for the balance while a progress dialog shows. The channel answers through
 * mHandler: what 0 is a failure, 1 carries a balance that fills the labels, and 2 confirms a
 * spend, which broadcasts the callback action and finishes the screen. btn_open spends only when
 * the last reported balance covers the cost.
 */
package com.tellavo.app.wallpaper.offer;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.tellavo.app.wallpaper.base.BaseActivity;
import com.tellavo.game.sikaimeinyifu_appjoy.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ChannelManagerActivity extends BaseActivity implements
        android.view.View.OnClickListener {
    //每次花费的分数
    private static int needPoints;
    /**
     * Action of the broadcast sent after a successful spend; it is static like needPoints, so each
     * onCreate overwrites it for every instance.
     */
    private static String call_action;
    /**
     * Replaced by every initData call; the buttons and onRestart act on whichever instance was
     * made last.
     */
    private IOfferChannel offerChannel = null;
    /**
     * 记录各自渠道积分
     */
    Map<Integer, Integer> points = new HashMap<Integer, Integer>();
    /**
     * Latest balance and unit from a channel reply; btn_open compares currentPoints with
     * needPoints, so it stays 0 until the first successful query.
     */
    int currentPoints;
    String currentPropName;

    TextView tv_content_waps;
    TextView tv_content_datouniao;
    TextView tv_content_dianle;
    TextView tv_content_win;
    TextView tv_content_lsense;
    TextView tv_content_appjoy;

    RadioButton id_rb_waps;
    RadioButton id_rb_datoulniao;
    RadioButton id_rb_dianle;
    RadioButton id_rb_win;
    RadioButton id_rb_lsense;
    RadioButton id_rb_appjoy;

    TextView tv_content_spend;
    private RadioGroup id_rg_offer_platform;


    private ProgressDialog progressDialog ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.chanel_select);

        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle(getString(R.string.msg_title_notify));
        progressDialog.setMessage(getString(R.string.str_point_spend_message));
        // The cost defaults to 10 when the caller passes no need_points extra; call_action is null
        // when callback_spend is missing.
        needPoints = getIntent().getIntExtra("need_points", 10);
        call_action = getIntent().getStringExtra("callback_spend");

        Button btn_open = (Button) findViewById(R.id.btn_open);
        btn_open.setOnClickListener(this);
        Button btn_showoffer = (Button) findViewById(R.id.btn_showoffer);
        btn_showoffer.setOnClickListener(this);
        Button btn_getpoints = (Button) findViewById(R.id.btn_getpoints);
        btn_getpoints.setOnClickListener(this);
        Button btn_nogetpoints = (Button) findViewById(R.id.btn_nogetpoints);
        btn_nogetpoints.setOnClickListener(this);

        tv_content_waps = (TextView) findViewById(R.id.tv_content_waps);
        tv_content_datouniao = (TextView) findViewById(R.id.tv_content_datouniao);
        tv_content_dianle = (TextView) findViewById(R.id.tv_content_dianle);
        tv_content_win = (TextView) findViewById(R.id.tv_content_win);
        tv_content_lsense = (TextView) findViewById(R.id.tv_content_lsense);
        tv_content_appjoy = (TextView) findViewById(R.id.tv_content_appjoy);

        id_rb_waps = (RadioButton) findViewById(R.id.id_rb_waps);
        id_rb_datoulniao = (RadioButton) findViewById(R.id.id_rb_datoulniao);
        id_rb_dianle = (RadioButton) findViewById(R.id.id_rb_dianle);
        id_rb_win = (RadioButton) findViewById(R.id.id_rb_win);
        id_rb_lsense = (RadioButton) findViewById(R.id.id_rb_lsense);
        id_rb_appjoy = (RadioButton) findViewById(R.id.id_rb_appjoy);


        id_rg_offer_platform = (RadioGroup) findViewById(R.id.id_rg_offer_platform);
        id_rg_offer_platform.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            // Selection changes trigger nothing here; which channel is queried is fixed in
            // initData.
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
            }

        });

        tv_content_spend = (TextView) findViewById(R.id.tv_content_spend);

        // defaultChannel toggles the visibility of the views looked up above, so it must run after
        // all findViewById calls.
        defaultChannel();
        initData(-1);
    }

    /**
     * Collects the radio-button ids of each channel whose keyword does not occur in chanels, in
     * the order waps, dianle, datouniao, win, lsense, appjoy; initAllChanel feeds this list to
     * initData.
     */
    List<Integer> getChannels() {
        List<Integer> channels = new ArrayList<Integer>();
        String chanels = "";
        if (chanels.indexOf("waps") == -1) {
            channels.add(R.id.id_rb_waps);
        }
        if (chanels.indexOf("dianjob") == -1) {
            channels.add(R.id.id_rb_dianle);
        }
        if (chanels.indexOf("datouniao") == -1) {
            channels.add(R.id.id_rb_datoulniao);
        }
        if (chanels.indexOf("win") == -1) {
            channels.add(R.id.id_rb_win);
        }
        if (chanels.indexOf("lsense") == -1) {
            channels.add(R.id.id_rb_lsense);
        }
        if (chanels.indexOf("appjoy") == -1) {
            channels.add(R.id.id_rb_appjoy);
        }

        return channels;
    }

    /**
     * Maps a radio-button id to the channel number used in handler messages and setMessageLabl:
     * waps 0, datouniao 1, dianle 2, win 3, lsense 4, appjoy 6. Any other id, including -1 for no
     * selection, gives 0.
     */
    int getChannel(int checkedId) {
        int channelMode = 0;
        switch (checkedId) {
            case R.id.id_rb_waps:
                channelMode = 0;
                break;
            case R.id.id_rb_datoulniao:
                channelMode = 1;
                break;
            case R.id.id_rb_dianle:
                channelMode = 2;
                break;
            case R.id.id_rb_win:
                channelMode = 3;
                break;
            case R.id.id_rb_appjoy:
                channelMode = 6;
                break;
            case R.id.id_rb_lsense:
                channelMode = 4;
                break;
        }

        return channelMode;
    }

    /**
     * Hides the label and radio button of each channel whose keyword is missing from chanels. It
     * then passes the fixed default appjoy to definedefaultOffer to reveal that row, and checks
     * its radio button. The hiding must come first, or it would undo the reveal.
     */
    void defaultChannel() {
        String chanels = "";

        if (chanels.indexOf("waps") == -1) {
            tv_content_waps.setVisibility(View.GONE);
            id_rb_waps.setVisibility(View.GONE);
        }
        if (chanels.indexOf("dianjob") == -1) {
            tv_content_dianle.setVisibility(View.GONE);
            id_rb_dianle.setVisibility(View.GONE);
        }
        if (chanels.indexOf("datouniao") == -1) {
            tv_content_datouniao.setVisibility(View.GONE);
            id_rb_datoulniao.setVisibility(View.GONE);
        }
        if (chanels.indexOf("win") == -1) {
            tv_content_win.setVisibility(View.GONE);
            id_rb_win.setVisibility(View.GONE);
        }
        if (chanels.indexOf("lsense") == -1) {
            tv_content_lsense.setVisibility(View.GONE);
            id_rb_lsense.setVisibility(View.GONE);
        }
        if (chanels.indexOf("appjoy") == -1) {
            tv_content_appjoy.setVisibility(View.GONE);
            id_rb_appjoy.setVisibility(View.GONE);
        }

        String defaultOffer = "appjoy";
        definedefaultOffer(defaultOffer);

        if ("waps".equals(defaultOffer)) {
            id_rb_waps.setChecked(true);
        } else if ("dianjob".equals(defaultOffer)) {
            id_rb_dianle.setChecked(true);
        } else if ("datouniao".equals(defaultOffer)) {
            id_rb_datoulniao.setChecked(true);
        } else if ("win".equals(defaultOffer)) {
            id_rb_win.setChecked(true);
        } else if ("lsense".equals(defaultOffer)) {
            id_rb_lsense.setChecked(true);
        } else if ("appjoy".equals(defaultOffer)) {
            id_rb_appjoy.setChecked(true);
        }
    }

    /**
     * Makes only the row named by defaultOffer visible again, and an unknown name changes nothing;
     * defaultOffer must be non-null because equals is called on it.
     */
    void definedefaultOffer(String defaultOffer) {
        if (defaultOffer.equals("waps")) {
            tv_content_waps.setVisibility(View.VISIBLE);
            id_rb_waps.setVisibility(View.VISIBLE);
        } else if (defaultOffer.equals("dianjob")) {
            tv_content_dianle.setVisibility(View.VISIBLE);
            id_rb_dianle.setVisibility(View.VISIBLE);
        } else if (defaultOffer.equals("datouniao")) {
            tv_content_datouniao.setVisibility(View.VISIBLE);
            id_rb_datoulniao.setVisibility(View.VISIBLE);
        } else if (defaultOffer.equals("win")) {
            tv_content_win.setVisibility(View.VISIBLE);
            id_rb_win.setVisibility(View.VISIBLE);
        } else if (defaultOffer.equals("lsense")) {
            tv_content_lsense.setVisibility(View.VISIBLE);
            id_rb_lsense.setVisibility(View.VISIBLE);
        } else if (defaultOffer.equals("appjoy")) {
            tv_content_appjoy.setVisibility(View.VISIBLE);
            id_rb_appjoy.setVisibility(View.VISIBLE);
        }
    }

    /**
     * checkedId is not read. Each call builds a new appjoy channel, wires it to mHandler and
     * starts an asynchronous balance query; the reply or error message dismisses the dialog shown
     * here.
     */
    private void initData(int checkedId) {
        progressDialog.setMessage(getString(R.string.str_point_get_message));
        progressDialog.show();

        // 只使用 appjoy 渠道
        offerChannel = new OfferChannel_appjoy(this);

        // The handler has to be set before the query, because the channel's callbacks post to it.
        offerChannel.setHandler(mHandler);
        offerChannel.getPoints_handler();
    }

    /**
     * Same mapping as getChannel, returning 0 for ids not listed.
     */
    int selectChannel(int checkedId) {
        int channelMode = 0;
        switch (checkedId) {
            case R.id.id_rb_waps:
                channelMode = 0;
                break;
            case R.id.id_rb_datoulniao:
                channelMode = 1;
                break;
            case R.id.id_rb_dianle:
                channelMode = 2;
                break;
            case R.id.id_rb_win:
                channelMode = 3;
                break;
            case R.id.id_rb_appjoy:
                channelMode = 6;
                break;
            case R.id.id_rb_lsense:
                channelMode = 4;
                break;
        }
        return channelMode;
    }

    /**
     * Runs initData once for each id from getChannels. Since initData ignores the id, each pass
     * replaces offerChannel with another appjoy instance and starts another query.
     */
    private void initAllChanel() {
        Integer[] chanels = getChannels().toArray(new Integer[0]);
        for (int chanel : chanels) {
            initData(chanel);
        }
    }


    /**
     * Sums the latest balance of every channel stored in points and shows it next to the cost. For
     * example, points {6: 25} with needPoints 10 formats as a total of 25 and a cost of 10.
     */
    void setTotalLabl() {

        Set<Map.Entry<Integer, Integer>> sets = points.entrySet();
        Iterator<Map.Entry<Integer, Integer>> its = sets.iterator();
        int totals = 0;
        while (its.hasNext()) {
            Map.Entry<Integer, Integer> e = its.next();
            totals += e.getValue();
        }

        TextView id_tv_points = (TextView) findViewById(R.id.id_tv_points);
        id_tv_points.setText(getString(R.string.str_point_fmt_message_single, totals, needPoints));
    }

    /**
     * Records the reply as the current balance and falls back to the unit 积分 when the reply has
     * none. It writes the formatted text into the label for that channel number, with no label for
     * 5 or other values, then refreshes the cost line and the total.
     */
    void setMessageLabl(int channel, String propName, int point) {

        currentPoints = point;
        currentPropName = propName;
        currentPropName = currentPropName == null ? "积分" : currentPropName;

        switch (channel) {
            case 0:
                tv_content_waps.setText(getMessageLabl(currentPoints, currentPropName));
                break;
            case 1:
                tv_content_datouniao.setText(getMessageLabl(currentPoints, currentPropName));
                break;
            case 2:
                tv_content_dianle.setText(getMessageLabl(currentPoints, currentPropName));
                break;
            case 3:
                tv_content_win.setText(getMessageLabl(currentPoints, currentPropName));
                break;
            case 4:
                tv_content_lsense.setText(getMessageLabl(currentPoints, currentPropName));
                break;
            case 6:
                tv_content_appjoy.setText(getMessageLabl(currentPoints, currentPropName));
                break;
        }

        tv_content_spend.setText(getString(R.string.str_point_content_spend, needPoints, currentPropName));
        setTotalLabl();
    }

    /**
     * The format resource takes the unit first and the point count second.
     */
    String getMessageLabl(int point, String propName) {
        return String.format(getString(R.string.str_point_fmt_message), propName, point);
    }

    public void unlock() {
    }

    /**
     * Receives replies from offerChannel. Message codes are 0 for failure, 1 for a balance (arg1
     * the channel number, arg2 the points, obj the unit) and 2 for a successful spend. Work is
     * posted through runOnUiThread so views are touched on the main thread.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(final Message msg) {
            runOnUiThread(new Runnable() {

                public void run() {
                    try {
                        if (msg.what == 0) {
                            progressDialog.dismiss();
                            Toast.makeText(ChannelManagerActivity.this, R.string.msg_network_timeout_error, Toast.LENGTH_LONG).show();
                        } else if (msg.what == 1) {
                            int channel = msg.arg1;
                            int point = msg.arg2;
                            // put replaces the earlier value for the same channel, so repeated
                            // queries never add up: replies of 30 and then 20 leave a total of 20.
                            points.put(channel, point);
                            setMessageLabl(channel, (String) msg.obj, point);

                            progressDialog.dismiss();

                        } else if (msg.what == 2) {
                            // Tells whoever listens for call_action that the points were spent,
                            // then closes this screen.
                            Intent intent = new Intent(call_action);
                            sendBroadcast(intent);
                            progressDialog.dismiss();
                            finish();
                        } else {
                            // Other codes report an error only while a request is still pending,
                            // judged by the dialog being shown.
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                                Toast.makeText(ChannelManagerActivity.this, R.string.msg_network_timeout_error, Toast.LENGTH_LONG).show();
                            }
                        }
                    } catch (Exception e) {

                    }

                }

            });

        }
    };


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_open:
                try {
                    // Compares against the last reported balance, not a fresh one. With needPoints
                    // 10, a balance of 25 starts a spend of 10, while 5 shows the shortage toast;
                    // the spend result arrives as message 2 or 0.
                    if (currentPoints >= needPoints) {

                        progressDialog.setMessage(getString(R.string.str_point_spend_message));
                        progressDialog.show();
                        offerChannel.spendOffer_handler(needPoints);
                    } else {
                        Toast.makeText(ChannelManagerActivity.this, getString(R.string.str_point_less_message, currentPropName), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {

                }
                break;
            case R.id.btn_showoffer:
                // Opens the channel's offer list.
                if (this.offerChannel != null) {
                    this.offerChannel.loadOffer();
                }
                break;
            case R.id.btn_getpoints:
                if (this.offerChannel != null) {
                    // Binds the handler again before refreshing the balance by hand.
                    offerChannel.setHandler(mHandler);
                    this.offerChannel.getPoints_handler();
                }
                break;
            case R.id.btn_nogetpoints:
                // Delegates to the inherited spendChannelPoints with the callback action and cost
                // instead of using offerChannel.
                spendChannelPoints(this, call_action, needPoints);
                break;
        }
    }


    @Override
    protected void onRestart() {
        super.onRestart();

        // Queries the balance again whenever the activity is restarted after being stopped, so
        // changes made elsewhere show up; this also replaces offerChannel.
        initData(id_rg_offer_platform.getCheckedRadioButtonId());
    }


}
