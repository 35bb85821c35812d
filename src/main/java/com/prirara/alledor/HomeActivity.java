/*
 * Home screen where the user writes a text prompt and starts an image generation request. onCreate
 * wires up the prompt editor and three horizontal pickers: styles, models and secondary styles.
 * Each picker is filled by a runnable on its own thread. onCreate also sets up a three-way
 * orientation toggle and navigation buttons, then registers with EventBus. startGeneration checks
 * for double taps, network and a non-blank prompt, turns the orientation and primary style into a
 * size pair and an endpoint, and fetches a token whose TokenCallback carries the request on.
 * onResultReady saves the result to the gallery database and opens it, unless a rewarded ad set
 * suppressResult, in which case the ad-closed handler opens the newest gallery item instead.
 */
package com.prirara.alledor;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import app.prompts.FetchAnimeStylesRunnable;
import app.prompts.HomeModelListener;
import app.prompts.LoadModelsRunnable;
import app.prompts.LoadStylesRunnable;
import app.prompts.OptionsClickListener;
import app.prompts.PromptClearClickListener;
import app.prompts.PromptList;
import app.prompts.PromptLongClickListener;
import app.prompts.PromptTextWatcher;
import app.prompts.PromptTouchListener;
import app.prompts.SecondaryStyleSelectListener;
import app.prompts.StyleSelectListener;
import app.adapter.ModelAdapter;
import app.adapter.StyleAdapter;
import app.gallery.db.DaoSession;
import app.event.StartGenerationEvent;
import app.event.PromptEvent;
import app.alledor.task.GenerateActivity;
import app.alledor.task.TaskErrorCallback;
import app.alledor.task.TokenCallback;
import app.gallery.GalleryLoader;
import app.gallery.LoadTimestamp;

import com.blankj.utilcode.util.DeviceUtils;
import com.diverser.ai.R;
import com.prirara.alledor.app.App;
import com.prirara.alledor.db.MyGallery;
import com.prirara.alledor.loading.LoadingDialog;
import com.prirara.alledor.models.ResultModel;
import com.prirara.alledor.models.TokenModel;
import com.prirara.alledor.views.MyEditTextLinearLayout;
import com.orhanobut.logger.Logger;

import ad.event.RewardedClosedEvent;
import ad.event.RewardedShownEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

import com.rxjava.rxlife.RxLife;

import rxhttp.wrapper.param.RxHttp;

import kotlin.text.StringsKt;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.greendao.AbstractDao;

/**
 * The class declares neither primaryStyle nor an interface, so the field and the onTaskFailed and
 * onResultReady hooks overridden here are inherited through GenerateActivity.
 */
public class HomeActivity extends GenerateActivity {

    /**
     * Same value as the square index that startGeneration maps to 512 by 512.
     */
    public static final int DEFAULT_ORIENTATION = 0;

    /**
     * Primary style picker, shown as a two-row horizontal grid; StyleSelectListener receives its
     * selections.
     */
    public StyleAdapter styleAdapter;

    public ModelAdapter modelAdapter;

    /**
     * Second StyleAdapter, built with true instead of false and wired to
     * SecondaryStyleSelectListener.
     */
    public StyleAdapter animeStyleAdapter;

    public LinearLayoutCompat squareOrientation;
    public LinearLayoutCompat verticalOrientation;
    public LinearLayoutCompat horizontalOrientation;

    public boolean showAnimeStyles;

    public boolean showStyles;

    /**
     * Null until the first generation that passes its checks, then reused; onTaskFailed and
     * onResultReady dismiss it.
     */
    public LoadingDialog loadingDialog;


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);


        ((EditText) this.findViewById(R.id.et_prompt)).setMovementMethod(ScrollingMovementMethod.getInstance()); // 滚动
        findViewById(R.id.et_prompt).setOnLongClickListener(new PromptLongClickListener(this)); // 长按事件

        // 输入监听
        ((EditText) this.findViewById(R.id.et_prompt)).addTextChangedListener(new PromptTextWatcher(this));

        ((MyEditTextLinearLayout) findViewById(R.id.ll_edit)).setParentScrollview((NestedScrollView) findViewById(R.id.sv));
        ((MyEditTextLinearLayout) findViewById(R.id.ll_edit)).setEditText((EditText) findViewById(R.id.et_prompt));
        findViewById(R.id.iv_clear).setOnClickListener(new PromptClearClickListener(this)); // 清空文本

        // Starts with no data; filling it is handed to LoadStylesRunnable on a background thread
        // started below.
        styleAdapter = new StyleAdapter(null, false);
        RecyclerView list = findViewById(R.id.style_list);
        list.setHasFixedSize(true);
        // Two rows that scroll horizontally, so items fill column by column.
        list.setLayoutManager(new GridLayoutManager(this, 2, RecyclerView.HORIZONTAL, false));
        styleAdapter.setListener(new StyleSelectListener(this));
        ((SimpleItemAnimator) list.getItemAnimator()).setSupportsChangeAnimations(false);
        list.setAdapter(styleAdapter);
        new Thread(new LoadStylesRunnable(this)).start(); // 加载styles列表

        modelAdapter = new ModelAdapter(null);
        RecyclerView list_model = findViewById(R.id.model_list);
        list_model.setHasFixedSize(true);
        list_model.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        modelAdapter.setListener(new HomeModelListener(this));
        ((SimpleItemAnimator) list_model.getItemAnimator()).setSupportsChangeAnimations(false);
        list_model.setAdapter(modelAdapter);
        new Thread(new LoadModelsRunnable(this)).start(); // 加载models列表


        animeStyleAdapter = new StyleAdapter(null, true);
        RecyclerView animeStyleRecycler = findViewById(R.id.anime_style_list);
        animeStyleRecycler.setHasFixedSize(true);
        animeStyleRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        animeStyleAdapter.setListener(new SecondaryStyleSelectListener(this));
        ((SimpleItemAnimator) animeStyleRecycler.getItemAnimator()).setSupportsChangeAnimations(false);
        animeStyleRecycler.setAdapter(animeStyleAdapter);
        // The three loader threads run at the same time, with no order between them.
        new Thread(new FetchAnimeStylesRunnable(this)).start();

        ((NestedScrollView) findViewById(R.id.sv)).setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        findViewById(R.id.sv).setFocusable(true);
        findViewById(R.id.sv).setFocusableInTouchMode(true);
        findViewById(R.id.sv).setOnTouchListener(new PromptTouchListener(this));

        findViewById(R.id.ll_bottom_create).setOnClickListener(new OptionsClickListener(this));
        // Starts disabled, so its OptionsClickListener gets no clicks until something enables it.
        findViewById(R.id.ll_bottom_create).setEnabled(false);
        findViewById(R.id.ll_history).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeActivity.this, HistoryActivity.class);
                startActivity(intent);
            }
        });

        squareOrientation = findViewById(R.id.ll_orientation_square);
        verticalOrientation = findViewById(R.id.ll_orientation_vertical);
        horizontalOrientation = findViewById(R.id.ll_orientation_horizontal);
        // Square is the default. Each of the three listeners below selects its own option and
        // clears the other two, so exactly one stays selected.
        squareOrientation.setSelected(true);
        squareOrientation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                squareOrientation.setSelected(true);
                verticalOrientation.setSelected(false);
                horizontalOrientation.setSelected(false);
            }
        });

        verticalOrientation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                squareOrientation.setSelected(false);
                verticalOrientation.setSelected(true);
                horizontalOrientation.setSelected(false);
            }
        });

        horizontalOrientation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                squareOrientation.setSelected(false);
                verticalOrientation.setSelected(false);
                horizontalOrientation.setSelected(true);
            }
        });

        findViewById(R.id.inspire).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<String> temp = PromptList.prompts;
                Random random = new Random();
                // Uniform index from 0 to size minus 1; Random.nextInt throws
                // IllegalArgumentException if the list is empty.
                int index = random.nextInt(temp.size());
                ((EditText) findViewById(R.id.et_prompt)).setText(temp.get(index));
            }
        });

        findViewById(R.id.iv_settings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HomeActivity.this, SettingActivity.class);
                HomeActivity.this.startActivity(intent);
            }
        });

        // Paired with unregister in onDestroy, so the main-thread @Subscribe handlers below only
        // run while this activity is alive.
        EventBus.getDefault().register(this);

    }

    @Override
    public void onTaskFailed() {
        // The dialog may never have been created if no generation got past its checks.
        if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
            this.loadingDialog.dismiss();
        }
        Toast.makeText(HomeActivity.this, "Wait time too long, please try later", Toast.LENGTH_LONG).show();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PromptEvent event) {
        // Lets the prompt field take focus before the event's prompt replaces its text.
        findViewById(R.id.et_prompt).setFocusable(true);
        ((EditText) findViewById(R.id.et_prompt)).setText(event.prompt);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(StartGenerationEvent event) {
        Logger.e("视频show");
        // StartGenerationEvent is what triggers generation, through the same checks as any other start.
        startGeneration();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RewardedClosedEvent event) {
        // A shown ad only suppresses one result: the flag is consumed here. Otherwise the newest
        // saved gallery item is opened, found by sorting on date descending.
        if (suppressResult) {
            suppressResult = false;
        }else{
            List<MyGallery> allGalleries = GalleryLoader.loadGalleries();
            Collections.sort(allGalleries, new Comparator<MyGallery>() {
                @Override
                public int compare(MyGallery o1, MyGallery o2) {
                    // Comparing o2 before o1 sorts newest first, so index 0 holds the latest date.
                    return Long.compare(o2.getDate(), o1.getDate());
                }
            });
            MyGallery result = allGalleries.get(0);
            Intent intent = new Intent(this, ArtResultActivity.class);
            intent.putExtra("result", result);
            startActivity(intent);
            suppressResult = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RewardedShownEvent event) {
        // Makes the next onResultReady save the result without opening it; the RewardedClosedEvent
        // handler clears the flag.
        suppressResult = true;
    }


    /**
     * Written and read only on the main thread: in the MAIN-mode handlers and in onResultReady.
     */
    public boolean suppressResult;

    public final void startGeneration() {
        // 防止快速重复点击
        if (!LoadTimestamp.isProcessed()) {
            // Returns with no toast or dialog when the timestamp check fails.
            return;
        }
        boolean netWorkOk = false;
        // Any exception from the connectivity lookup leaves netWorkOk false, so the no-network
        // toast shows.
        try {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            // Counts as online only when isConnected is true and the state is also CONNECTED.
            if (null != activeNetwork && activeNetwork.isConnected()) {
                if (activeNetwork.getState() == NetworkInfo.State.CONNECTED) {
                    netWorkOk = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!netWorkOk) {
            Toast.makeText(HomeActivity.this, R.string.str_no_network, Toast.LENGTH_SHORT).show();
        } else {
            if (StringsKt.isBlank(StringsKt.trim(String.valueOf(((EditText) findViewById(R.id.et_prompt)).getText())).toString())) {
                Toast.makeText(HomeActivity.this, R.string.str_prompt_not_empty, Toast.LENGTH_SHORT).show();
            } else {
                // Created once per activity and non-cancelable, so the user can't dismiss it while
                // the request is in flight.
                if (this.loadingDialog == null) {
                    this.loadingDialog = new LoadingDialog(this);
                    this.loadingDialog.setCancelable(false);
                }
                this.loadingDialog.show();
                // Checks run in order, so a later selected option wins (vertical over horizontal
                // over square). The listeners in onCreate keep only one selected, so in practice
                // one check matches.
                int index = 0;
                if (squareOrientation.isSelected()) {
                    index = 0;
                }
                if (horizontalOrientation.isSelected()) {
                    index = 1;
                }
                if (verticalOrientation.isSelected()) {
                    index = 2;
                }
                // For example, horizontal selected gives index 1 and the pair 768, 512; the
                // default branch and the initial value both give 512, 512.
                Integer[] sizes = new Integer[]{512, 512};
                switch (index) {
                    case 0:
                        sizes = new Integer[]{512, 512};
                        break;
                    case 1:
                        sizes = new Integer[]{768, 512};
                        break;
                    case 2:
                        sizes = new Integer[]{512, 768};
                        break;
                    default:
                        sizes = new Integer[]{512, 512};
                        break;
                }
                // Without a primary style, or for a type not listed below, the plain text2img
                // endpoint is used. Type 103 maps to the marker "no_style" instead of a URL.
                String secondaryType = "https://api.deepai.org/api/text2img";
                if (primaryStyle != null) {
                    switch (primaryStyle.getType()) {
                        case 102:
                            secondaryType = "https://api.deepai.org/api/anime-portrait-generator";
                            break;
                        case 105:
                            secondaryType = "https://api.deepai.org/api/cute-creature-generator";
                            break;
                        case 106:
                            secondaryType = "https://api.deepai.org/api/fantasy-world-generator";
                            break;
                        case 108:
                            secondaryType = "https://api.deepai.org/api/impressionism-painting-generator";
                            break;
                        case 109:
                            secondaryType = "https://api.deepai.org/api/abstract-painting-generator";
                            break;
                        case 110:
                            secondaryType = "https://api.deepai.org/api/cyberpunk-generator";
                            break;

                        case 111:
                            secondaryType = "https://api.deepai.org/api/old-style-generator";
                            break;

                        case 112:
                            secondaryType = "https://api.deepai.org/api/renaissance-painting-generator";
                            break;

                        case 101:
                            secondaryType = "https://api.deepai.org/api/3d-objects-generator";
                            break;

                        case 107:
                            secondaryType = "https://api.deepai.org/api/surreal-graphics-generator";
                            break;

                        case 103:
                            secondaryType = "no_style";
                            break;
                    }
                }
                // Same trimmed text that was checked as non-blank above.
                String prompt = StringsKt.trim(String.valueOf(((EditText) findViewById(R.id.et_prompt)).getText())).toString();
                // The callback holds the prompt, the endpoint or marker, the size pair and two
                // fixed ints for when the token response arrives; TaskErrorCallback handles
                // request errors.
                TokenCallback callback = new TokenCallback(this, prompt, secondaryType, sizes, 50, 1);
                // RxLife.asOnMain delivers the result on the main thread and ties the subscription
                // to this activity's lifecycle.
                RxHttp
                        .get("https://aip.baidubce.com/oauth/2.0/token?grant_type=client_credentials&client_id=YOUR_CLIENT_ID&client_secret=YOUR_CLIENT_SECRET")
                        .asClass(TokenModel.class)
                        .to(RxLife.asOnMain(this))
                        .subscribe(callback, new TaskErrorCallback(this));
            }
        }
    }

    @Override
    public void onResultReady(ResultModel model, StringBuilder prompt, String style) {
        // Random id from 10,000,000 up to but not including 100,000,000. Math.random in [0,1)
        // times 9 plus 1 gives [1,10), then times 10^7; for example 0.5 gives 55,000,000. A clash
        // replaces the old row through insertOrReplace.
        long galleryId = (long)((Math.random() * 9 + 1) * 10000000);
        // Only the first entry of the result list goes into the stored path.
        String path = new StringBuilder("https://static.imagecdn.example/stable_diffusion/").append(model.getResult().get(0)).toString();
        MyGallery galleryItem = new MyGallery(galleryId, model.getId(), prompt.toString(), style, path, "", DeviceUtils.getUniqueDeviceId(), "", System.currentTimeMillis());
        // The insert is skipped if the session or the DAO is null, but the dialog and navigation
        // below still run.
        DaoSession daoSession = App.daoSession;
        if (daoSession != null) {
            AbstractDao galleryDao = daoSession.getMyGalleryDao();
            if (galleryDao != null) {
                galleryDao.insertOrReplace(galleryItem);
            }
        }
        // Dismissed before navigating, whether or not the result is then shown.
        if(this.loadingDialog != null && this.loadingDialog.isShowing()){
            this.loadingDialog.dismiss();
        }
        // suppressResult is set when a rewarded ad is shown; the result is then shown from
        // the RewardedClosedEvent handler instead, and the flag is cleared here either way.
        if (!suppressResult) {
            Intent intent = new Intent(this, ArtResultActivity.class);
            intent.putExtra("result", galleryItem);
            startActivity(intent);
        }
        suppressResult = false;
    }


}
