/*
 * Shows one FAQ entry: the question text from ARG_QUESTION as a title and the answer page from
 * ARG_ANSWER in a WebView. A background thread checks the answer address first; on a 404 it swaps
 * the "/<language>/" segment for "/en/". The WebView then loads the address on the UI thread
 * through post. The back button removes this fragment through AppNavigationManager.
 */
package com.ralteno.mapstr.controllers.help;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ralteno.mapstr.R;
import com.ralteno.mapstr.controllers.AppNavigationManager;
import com.ralteno.mapstr.utils.helpers.Tools;

import java.util.Locale;

public class QuestionFragment extends Fragment {

    /**
     * The question to display.
     */
    public static final String ARG_QUESTION = "question";

    /**
     * The answer link to load.
     */
    public static final String ARG_ANSWER = "answer";

    //
    // Field
    //
    private String mAnswer;

    //
    // Public methods
    //
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_question, container, false);
    }

    @Override
    public void onViewCreated(View view,
                              Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.question_back).setOnClickListener(
            v -> AppNavigationManager.removeFragment(QuestionFragment.this));

        // The caller must set arguments, because the question key is read from them
        // unconditionally.
        Bundle args = getArguments();

        // Text
        TextView title = (TextView) view.findViewById(R.id.title);
        title.setText(args.getString(ARG_QUESTION));

        // Answer
        final WebView webView = (WebView) view.findViewById(R.id.question_detail);

        // Without an answer key only the title is shown and the WebView stays empty.
        if (args.containsKey(ARG_ANSWER)) {

            mAnswer = args.getString(ARG_ANSWER);

            // The status check runs on its own thread, and the WebView is touched only inside
            // post, because WebView methods must be called on the UI thread.
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {

                    if (Tools.getStatusCode(mAnswer) == 404) {
                        // This question is not yet translated: fall back to English.
                        String lang = Locale.getDefault().getLanguage();
                        // With device language "fr", a path "/fr/q1" becomes "/en/q1"; every
                        // "/fr/" occurrence in the address is replaced.
                        mAnswer = mAnswer.replace("/" + lang + "/", "/en/");
                    }

                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            webView.loadUrl(mAnswer);
                        }
                    });
                }
            });

            t.start();
        }
    }
}
