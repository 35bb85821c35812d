/*
 * Receives an access-token reply and starts TranslateTask on the UI thread with it. The fields
 * carry the user's request, untranslated prompt, image url, size pair, steps and outputs,
 * unchanged into the translation and task-creation steps.
 */
package app.alledor.task;

import com.prirara.alledor.models.TokenModel;

import io.reactivex.rxjava3.functions.Consumer;

public class TokenCallback implements Consumer<TokenModel> {
    public final GenerateActivity activity;
    public final String prompt;
    public final String imageUrl;
    public final Integer[] size;
    public final int steps;
    public final int outputs;

    public TokenCallback(GenerateActivity activity, String prompt, String imageUrl, Integer[] size, int steps, int outputs) {
        this.activity = activity;
        this.prompt = prompt;
        this.imageUrl = imageUrl;
        this.size = size;
        this.steps = steps;
        this.outputs = outputs;
    }

    @Override
    public void accept(TokenModel tokenModel) {
        activity.runOnUiThread(new TranslateTask(this, tokenModel));
    }
}
