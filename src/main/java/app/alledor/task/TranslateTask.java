package app.alledor.task;

import app.alledor.core.HexUtils;

import com.prirara.alledor.models.FinalResultModel;
import com.prirara.alledor.models.ModelItemModel;
import com.prirara.alledor.models.StyleModel;
import com.prirara.alledor.models.TaskModel;
import com.prirara.alledor.models.TokenModel;
import com.prirara.alledor.models.TranslateModel;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.Objects;

import d.d.a.e.b_2;
import k.d.i.q;
import k.d.i.s;
import k.d.i.t;
import kotlin.text.Charsets;

public class TranslateTask implements Runnable {
    public final TokenCallback tokenCallback;
    public final TokenModel tokenModel;

    public TranslateTask(TokenCallback tokenCallback, TokenModel tokenModel) {
        this.tokenCallback = tokenCallback;
        this.tokenModel = tokenModel;
    }

    @Override
    public void run() {
        if (!e.r.e_2.l(tokenModel.getAccess_token())) {
            String transUrl = q.f("https://aip.baidubce.com/rpc/2.0/mt/texttrans/v1" + "?access_token=" + tokenModel.getAccess_token());
            k.d.i.i_2 request = new k.d.i.i_2(transUrl, 3);
            t builder = new t(request);
            builder.i("q", tokenCallback.prompt);
            builder.i("from", "auto");
            builder.i("to", "en");
            builder.e_4.d("Content-Type", "application/json");

            builder.c(TranslateModel.class)
                    .d(c.e.b.b.a.L(tokenCallback.activity))
                    .a(new b_2<TranslateModel>() {
                        @Override
                        public void a(TranslateModel model) {
                            tokenCallback.activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (model.getResult() != null &&
                                            !model.getResult().getTrans_result().isEmpty()) {
                                        StringBuilder retPrompt = new StringBuilder();
                                        for (FinalResultModel finalResultModel : model.getResult().getTrans_result()) {
                                            retPrompt.append(finalResultModel.getDst());
                                        }
                                        GenerateActivity activity = tokenCallback.activity;
                                        retPrompt.toString();
                                        int mode = GenerateActivity.MODE_DEFAULT;
                                        Objects.requireNonNull(activity);

                                        // The request token is the lowercase hex MD5 of the timestamp followed by a shared salt.
                                        String timestamp = "" + System.currentTimeMillis();
                                        byte[] bytes = (timestamp + "YOUR_TOKEN_SALT").getBytes(Charsets.UTF_8);
                                        byte[] digest;
                                        try {
                                            MessageDigest md5 = MessageDigest.getInstance("MD5");
                                            md5.update(bytes);
                                            digest = md5.digest();
                                        } catch (NoSuchAlgorithmException ex) {
                                            ex.printStackTrace();
                                            digest = new byte[0];
                                        }
                                        char[] hexChars = new char[digest.length << 1];
                                        int pos = 0;
                                        for (byte value : digest) {
                                            hexChars[pos++] = HexUtils.HEX_DIGITS[value >>> 4 & 0xf];
                                            hexChars[pos++] = HexUtils.HEX_DIGITS[value & 0xf];
                                        }
                                        String token = new String(hexChars).toLowerCase(Locale.getDefault());

                                        StyleModel secondaryStyle = activity.secondaryStyle;
                                        int styleType = secondaryStyle != null ? secondaryStyle.getType() : -1;
                                        ModelItemModel selectedModel = activity.selectedModel;
                                        int modelType = selectedModel != null ? selectedModel.getType() : -1;
                                        StyleModel primaryStyle = activity.primaryStyle;
                                        int modelSelectType = primaryStyle != null ? primaryStyle.getType() : -1;

                                        String taskUrl = q.f("http://203.0.113.10:8080/task_id");
                                        k.d.i.e_2 taskRequest = new k.d.i.e_2(taskUrl, 3);
                                        s taskBuilder = new s(taskRequest);
                                        taskBuilder.i("time", timestamp);
                                        taskBuilder.i("token", token);
                                        taskBuilder.i("prompt", retPrompt);
                                        taskBuilder.i("url", tokenCallback.imageUrl);
                                        taskBuilder.i("width", tokenCallback.size[0]);
                                        taskBuilder.i("height", tokenCallback.size[1]);
                                        taskBuilder.i("num_inference_steps", tokenCallback.steps);
                                        taskBuilder.i("num_outputs", tokenCallback.outputs);
                                        taskBuilder.i("type", styleType);
                                        taskBuilder.i("model_type", modelType);
                                        taskBuilder.i("model_select_type", modelSelectType);
                                        taskBuilder.c(TaskModel.class)
                                                .a(new TaskIdCallback(activity, timestamp, token, retPrompt, tokenCallback.size,
                                                                tokenCallback.steps, tokenCallback.outputs, styleType, modelType,
                                                                modelSelectType, tokenCallback.prompt),
                                                        d.d.a.f.b.a.c, d.d.a.f.b.a.a_4);
                                    }
                                }
                            });
                        }
                    }, new b_2<Throwable>() {
                        @Override
                        public void a(Throwable throwable) {
                            tokenCallback.activity.onTaskFailed();
                        }
                    });
        }
    }
}
