/*
 * Translates the user's prompt to English with an access token, then submits a generation task
 * built from the translated text. Its run method posts the prompt to the translation endpoint. On
 * a non-empty reply it joins the translated segments and signs a new timestamp with an MD5 token.
 * It then posts the task with the activity's style and model types, handing the reply to
 * TaskIdCallback. A blank token, an empty translation or any request error ends in onTaskFailed.
 */
package app.alledor.task;

import kotlin.text.StringsKt;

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

import com.rxjava.rxlife.RxLife;

import io.reactivex.rxjava3.functions.Consumer;
import rxhttp.wrapper.param.RxHttp;
import rxhttp.wrapper.param.RxHttpFormParam;
import rxhttp.wrapper.param.RxHttpJsonParam;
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
        if (!StringsKt.isBlank(tokenModel.getAccess_token())) {
            // The token goes in the query string, while the prompt and language pair go in the
            // JSON body; "auto" leaves source-language detection to the service.
            String transUrl = "https://aip.baidubce.com/rpc/2.0/mt/texttrans/v1" + "?access_token=" + tokenModel.getAccess_token();
            RxHttpJsonParam builder = RxHttp.postJson(transUrl);
            builder.add("q", tokenCallback.prompt);
            builder.add("from", "auto");
            builder.add("to", "en");
            builder.addHeader("Content-Type", "application/json");

            builder.asClass(TranslateModel.class)
                    .to(RxLife.asOnMain(tokenCallback.activity))
                    .subscribe(new Consumer<TranslateModel>() {
                        @Override
                        public void accept(TranslateModel model) {
                            // The subscribe callback is already on the main thread through
                            // asOnMain, so this Runnable runs immediately; the activity fields
                            // read below are therefore read on the UI thread.
                            tokenCallback.activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (model.getResult() != null &&
                                            !model.getResult().getTrans_result().isEmpty()) {
                                        StringBuilder retPrompt = new StringBuilder();
                                        // Segments are appended with no separator, so two segments
                                        // "a cat" and "on a roof" become "a caton a roof".
                                        for (FinalResultModel finalResultModel : model.getResult().getTrans_result()) {
                                            retPrompt.append(finalResultModel.getDst());
                                        }
                                        GenerateActivity activity = tokenCallback.activity;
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
                                        // Two hex characters per byte: a 16-byte MD5 digest gives
                                        // 32 characters.
                                        char[] hexChars = new char[digest.length << 1];
                                        int pos = 0;
                                        for (byte value : digest) {
                                            // The byte is sign-extended to int, so >>> 4 alone
                                            // would keep high bits; & 0xf isolates the nibble. For
                                            // byte -89 (0xA7): 0xFFFFFFA7 >>> 4 = 0x0FFFFFFA, &
                                            // 0xf = 10, and the low nibble is 7, so HEX_DIGITS[10]
                                            // and HEX_DIGITS[7] are written.
                                            hexChars[pos++] = HexUtils.HEX_DIGITS[value >>> 4 & 0xf];
                                            hexChars[pos++] = HexUtils.HEX_DIGITS[value & 0xf];
                                        }
                                        String token = new String(hexChars).toLowerCase(Locale.getDefault());

                                        StyleModel primaryStyle = activity.primaryStyle;
                                        // A missing selection is sent as -1 for each of the three
                                        // type fields.
                                        int styleType = primaryStyle != null ? primaryStyle.getType() : -1;
                                        ModelItemModel selectedModel = activity.selectedModel;
                                        int modelType = selectedModel != null ? selectedModel.getType() : -1;
                                        StyleModel secondaryStyle = activity.secondaryStyle;
                                        int modelSelectType = secondaryStyle != null ? secondaryStyle.getType() : -1;

                                        String taskUrl = "http://203.0.113.10:8080/task_id";
                                        RxHttpFormParam taskBuilder = RxHttp.postForm(taskUrl);
                                        taskBuilder.add("time", timestamp);
                                        taskBuilder.add("token", token);
                                        // The server receives the translated prompt, and
                                        // TaskIdCallback gets retPrompt as prompt and the
                                        // untranslated text as originalPrompt, so onResultReady
                                        // later sees both.
                                        taskBuilder.add("prompt", retPrompt);
                                        taskBuilder.add("url", tokenCallback.imageUrl);
                                        taskBuilder.add("width", tokenCallback.size[0]);
                                        taskBuilder.add("height", tokenCallback.size[1]);
                                        taskBuilder.add("num_inference_steps", tokenCallback.steps);
                                        taskBuilder.add("num_outputs", tokenCallback.outputs);
                                        taskBuilder.add("type", styleType);
                                        taskBuilder.add("model_type", modelType);
                                        taskBuilder.add("model_select_type", modelSelectType);
                                        taskBuilder.asClass(TaskModel.class)
                                                .to(RxLife.asOnMain(activity))
                                                .subscribe(new TaskIdCallback(activity, timestamp, token, retPrompt, tokenCallback.size,
                                                                tokenCallback.steps, tokenCallback.outputs, styleType, modelType,
                                                                modelSelectType, tokenCallback.prompt),
                                                        new TaskErrorCallback(activity));
                                    } else {
                                        tokenCallback.activity.onTaskFailed();
                                    }
                                }
                            });
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            tokenCallback.activity.onTaskFailed();
                        }
                    });
        } else {
            tokenCallback.activity.onTaskFailed();
        }
    }
}
