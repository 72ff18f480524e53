/*
 * A dialog that loads the poll for a model and id, lets the user answer its questions and posts
 * the answers. onCreate reads model and id from the arguments. onViewCreated styles the views and
 * requests the poll status, and the reply sets up everything else. The reply either lists every
 * question in a RecyclerView or shows one question per ViewPager page with Back and Next buttons.
 * Every input writes into the shared answers map through setPollData, setEditText and
 * setRatingBar. Required questions are checked with hasAnswer before sendAnswers posts the map and
 * closes the dialog.
 */
package zensator.com.fragments.poll;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;
import java.util.List;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import zensator.com.R;
import zensator.com.additional.customViews.CustomViewPager;
import zensator.com.additional.customViews.EditTextTint;
import zensator.com.additional.interfaces.OnVoteReady;
import zensator.com.additional.method.MenuManager;
import zensator.com.additional.viewholder.PollRowHolder;
import zensator.com.model.PollAnswers;
import zensator.com.model.PollStatus;
import zensator.com.model.Status;
import zensator.com.network.ApiInterface;
import zensator.com.network.Definitions;
import zensator.com.network.MyCallback;
import zensator.com.network.ServiceGenerator;

public class PollDialog extends DialogFragment {
    /**
     * Maps a question id to its answer: a String for TEXT questions, and an Integer for number and
     * point-scale questions. The poll reply seeds it, the text watchers and rating listeners
     * update it, and sendAnswers posts it as it stands. hasAnswer and the prefill code cast
     * entries according to these types.
     */
    HashMap<Integer, Object> answers = new HashMap<>();

    /**
     * model and id identify the poll in both requests and in MenuManager.voteCar.
     */
    String model;
    int id;

    /**
     * The listener is set through the setter, not through the arguments bundle, and sendAnswers
     * checks it for null before calling it.
     */
    OnVoteReady onVoteReady;

    public OnVoteReady getOnVoteReady() {
        return onVoteReady;
    }

    public void setOnVoteReady(OnVoteReady onVoteReady) {
        this.onVoteReady = onVoteReady;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog uses no title bar, because the layout has its own title row with a close
        // button.
        setStyle(STYLE_NO_TITLE, R.style.pool_dialog);
        model = getBundleStringValue("model", null);
        id = getBundleIntValue("id", -1);
        // A null model and an id of -1 are the defaults used when the arguments are missing, so
        // either one closes the dialog straight away.
        if (model == null || id == -1) {
            dismiss();
        }
    }

    /**
     * The default is returned both when there are no arguments and when the key is missing from
     * them.
     */
    protected int getBundleIntValue(String key, int def) {
        return getArguments() == null ? def : getArguments().getInt(key, def);
    }

    protected String getBundleStringValue(String key, String def) {
        return getArguments() == null ? def : getArguments().getString(key, def);
    }

    protected String getLang() {
        return Definitions.getInstance().getLang(getContext());
    }

    /**
     * model and id go into the arguments so that onCreate can read them back.
     */
    public static PollDialog getInstance(String model, int id, OnVoteReady onVoteReady) {
        PollDialog pollDialog = new PollDialog();
        Bundle bundle = new Bundle();
        bundle.putString("model", model);
        bundle.putInt("id", id);
        pollDialog.setArguments(bundle);
        pollDialog.setOnVoteReady(onVoteReady);
        return pollDialog;
    }

    public static void show(FragmentManager fragmentManager, String model, int id, OnVoteReady onVoteReady) {
        // The class name string is used as the fragment tag.
        getInstance(model, id, onVoteReady).show(fragmentManager, PollDialog.class.toString());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.my_poll_dialog, container);
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This container is made visible only after the reply brings at least one question.
        LinearLayout container = view.findViewById(R.id.container);
        container.setBackgroundColor(Definitions.getInstance().getContent_main_background_color());

        view.findViewById(R.id.titleContainer).setBackgroundColor(Definitions.getInstance().getMain_color());
        TextView text = view.findViewById(R.id.title);
        text.setTextColor(Definitions.getInstance().getMain_contrast_color());
        ImageView imageView = view.findViewById(R.id.closeButton);
        imageView.setColorFilter(Definitions.getInstance().getMain_contrast_color(), PorterDuff.Mode.SRC_IN);
        view.findViewById(R.id.closeButton).setOnClickListener(view1 -> dismiss());

        CustomViewPager viewPager = view.findViewById(R.id.viewPager);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);

        Button backButton = view.findViewById(R.id.backButton);
        ViewCompat.setBackgroundTintList(backButton, ColorStateList.valueOf(Definitions.getInstance().getContent_text_color()));
        Button nextButton = view.findViewById(R.id.nextButton);
        ViewCompat.setBackgroundTintList(nextButton, ColorStateList.valueOf(Definitions.getInstance().getContent_title_color()));
        // Only the poll status request starts here. The questions, adapters and button handlers
        // are all set up in its reply.
        ServiceGenerator.createService(ApiInterface.class, getContext())
                .pollStatus(getLang(), model, id).enqueue(new MyCallback<Status>() {
            @Override
            public void onResponse(Status response) {
                List<Status.Question> questions = response.getQuestions();
                // A null or empty question list leaves the dialog as it is. The activity check
                // matters because the adapters inflate rows through getActivity().
                if (questions != null && questions.size() > 0 && getActivity() != null) {
                    container.setVisibility(View.VISIBLE);
                    // Seeds answers from the server. A TEXT question gets its answer or "". A
                    // numeric question gets parseInt of its answer, so "7" becomes 7 and null
                    // becomes 0. A question with a null type is not seeded.
                    for (Status.Question question : questions) {
                        if (question.getType() != null) {
                            switch (question.getType()) {
                                case TEXT:
                                    answers.put(question.getId(), question.getAnswer() != null ? question.getAnswer() : "");
                                    break;
                                case number:
                                case TEN_POINT_SCALE:
                                case FIVE_POINT_SCALE:
                                    answers.put(question.getId(), parseInt(question.getAnswer()));
                                    break;
                            }
                        }
                    }
                    // show_on_one_screen chooses between the list and the pager, and exactly one
                    // of them is visible.
                    recyclerView.setVisibility(response.isShow_on_one_screen() ? View.VISIBLE : View.GONE);
                    viewPager.setVisibility(response.isShow_on_one_screen() ? View.GONE : View.VISIBLE);
                    if (response.isShow_on_one_screen()) {
                        // With position 0 and size 1, Back is hidden and Next reads "save" at
                        // once. The title shows only the poll name.
                        setButtonState(0, 1, response.getName(), true);
                        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                        recyclerView.setAdapter(new RecyclerView.Adapter<PollRowHolder>() {
                            @NonNull
                            @Override
                            public PollRowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                                // The list rows and the pager pages use the same pool_fragment
                                // layout.
                                return new PollRowHolder(getActivity().getLayoutInflater()
                                        .inflate(R.layout.pool_fragment, parent, false));
                            }

                            @Override
                            public void onBindViewHolder(@NonNull PollRowHolder holder, int position) {
                                setPollData(questions.get(position), holder.required, holder.title, holder.ratingBar, holder.editText, holder.line, false);
                            }

                            @Override
                            public int getItemCount() {
                                return questions.size();
                            }
                        });
                        // Every question is checked, but the required badge can shake only for
                        // rows that are laid out, because findViewHolderForAdapterPosition returns
                        // null for rows off screen. Any missing required answer blocks sending.
                        nextButton.setOnClickListener(view1 -> {
                            boolean ready = true;
                            for (int i = 0; i < questions.size(); i++) {
                                if (questions.get(i).is_required() && !hasAnswer(questions.get(i))) {
                                    PollRowHolder pollRowHolder = (PollRowHolder) recyclerView.findViewHolderForAdapterPosition(i);
                                    if (pollRowHolder != null) {
                                        animate(pollRowHolder.required);
                                    }
                                    ready = false;
                                }
                            }
                            if (ready) {
                                sendAnswers();
                            }
                        });
                    } else {
                        // For example, with 4 questions the title reads "Name (1 of 4)", Back is
                        // hidden and Next reads "next".
                        setButtonState(0, questions.size(), response.getName(), false);
                        // pages created by the adapter, keyed by position
                        HashMap<Integer, View> pageViews = new HashMap<>();
                        viewPager.setPagingEnabled(false);
                        viewPager.setAdapter(new PagerAdapter() {
                            @Override
                            public int getCount() {
                                return questions.size();
                            }

                            @Override
                            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                                container.removeView((View) object);

                            }

                            @NonNull
                            @Override
                            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                                // inPager is true here, so setPollData hides the divider line on
                                // each page.
                                ViewGroup layout = (ViewGroup) getActivity().getLayoutInflater()
                                        .inflate(R.layout.pool_fragment, container, false);
                                setPollData(questions.get(position), layout.findViewById(R.id.required),
                                        layout.findViewById(R.id.title), layout.findViewById(R.id.ratingBar),
                                        layout.findViewById(R.id.editText), layout.findViewById(R.id.line), true);
                                container.addView(layout);
                                pageViews.put(position, layout);
                                return layout;
                            }

                            @Override
                            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                                // Each page object is the inflated layout itself, so a check for
                                // identity is enough.
                                return view == object;
                            }
                        });

                        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                            @Override
                            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                            }

                            @Override
                            public void onPageSelected(int position) {
                                // Back, Next and the title are updated on every page change,
                                // whether it came from a button or elsewhere.
                                setButtonState(position, questions.size(), response.getName(), false);
                            }

                            @Override
                            public void onPageScrollStateChanged(int state) {
                            }
                        });

                        backButton.setOnClickListener(view1 -> viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true));
                        nextButton.setOnClickListener(view1 -> {
                            // A required question without an answer shakes its badge, but only
                            // when its page view is in pageViews. Otherwise the last page sends
                            // the answers and any other page moves forward. For example, at index
                            // 2 of 3 questions, 2 + 1 == 3, so the answers are sent.
                            Status.Question question = questions.get(viewPager.getCurrentItem());
                            if (question.is_required() && !hasAnswer(question) &&
                                    pageViews.containsKey(viewPager.getCurrentItem()) &&
                                    pageViews.get(viewPager.getCurrentItem()) != null) {

                                animate(pageViews.get(viewPager.getCurrentItem()).findViewById(R.id.required));
                            } else {
                                if (viewPager.getCurrentItem() + 1 == questions.size()) {
                                    sendAnswers();
                                } else {
                                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                                }
                            }
                        });
                    }
                }
            }

            private void sendAnswers() {
                // The whole answers map is posted, including the values seeded from the server and
                // any unrequired answers.
                ServiceGenerator.createService(ApiInterface.class, getContext())
                        .pollAnswer(getLang(), model, id, PollAnswers.builder().answers(answers).build())
                        .enqueue(new MyCallback<PollStatus>() {
                            @Override
                            public void onResponse(PollStatus pollStatus) {

                                // A dialog closed before the reply has no context left.
                                if (pollStatus != null && !TextUtils.isEmpty(pollStatus.getMessage()) && getContext() != null) {
                                    Toast.makeText(getContext(), pollStatus.getMessage(), Toast.LENGTH_LONG).show();
                                }

                                // A status of 0 counts as a successful vote. It records the vote
                                // in MenuManager and reports true to the listener.
                                if (pollStatus != null && pollStatus.getStatus() == 0) {
                                    MenuManager.INSTANCE.voteCar(model, id);
                                    if(getOnVoteReady() != null) {
                                        getOnVoteReady().onVote(true);
                                    }
                                }
                                // The dialog closes after every reply that reaches onResponse,
                                // whether the vote succeeded or not.
                                dismiss();
                            }
                        });
            }

            private void setButtonState(int position, int size, String name, boolean all) {
                // Back is hidden on the first page, and Next turns into "save" on the last one.
                // For example, position 2 and size 3 give "Name (3 of 3)" with "save". When all is
                // true, the title shows only the name.
                backButton.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
                nextButton.setText(position + 1 == size ? R.string.save : R.string.next);
                text.setText(all ? String.format("%s", name) : String.format("%s (%d %s %d)",
                        name, (position + 1), getString(R.string.of), size));
            }
        });
    }

    /**
     * Any parse failure returns 0: null, "", non-digits or a value outside the int range. For
     * example, "12" gives 12 and "abc" gives 0.
     */
    public int parseInt(String number) {
        try {
            return Integer.parseInt(number);
        } catch (Exception e) {
            return 0;
        }
    }

    // shakes the view to draw attention to a missing answer
    private void animate(View textView) {
        if (textView != null) {
            // A horizontal shake with shrinking swings runs for 1000 ms, together with a brief
            // squeeze of the width to 90%.
            ObjectAnimator animation = ObjectAnimator.ofFloat(textView, "translationX", 0, 25, -25, 25, -25, 15, -15, 6, -6, 0);
            animation.setDuration(1000);
            animation.start();

            ObjectAnimator.ofFloat(textView, "scaleX", 1f, .90f, 1f).setDuration(1000).start();
        }
    }

    /**
     * Rules by type: a TEXT answer must be a non-empty String, and a number question only needs
     * its key to exist, so a seeded or parsed 0 counts as an answer. A point scale needs a value
     * above 0, because 0 stars means no rating. Other non-null types return false, and a null type
     * returns true.
     */
    private boolean hasAnswer(Status.Question question) {
        boolean contains = answers.containsKey(question.getId());
        Object answer = answers.get(question.getId());
        if (question.getType() != null)
            switch (question.getType()) {
                case TEXT:
                    return contains && answer != null && ((String) answer).length() > 0;
                case number:
                    return contains;
                case TEN_POINT_SCALE:
                case FIVE_POINT_SCALE:
                    // The && stops before the cast when the key is missing, so a null entry is
                    // never unboxed here.
                    return contains && ((int) answer) > 0;
                default:
                    return false;
            }
        return true;
    }

    private void setPollData(Status.Question question, TextView requiredText,
                             TextView titleText,
                             MaterialRatingBar ratingBar,
                             AppCompatEditText editText, View line, boolean inPager) {
        // The required badge is drawn as white text on the error colour. It is visible only for
        // required questions.
        ViewCompat.setBackgroundTintList(requiredText, ColorStateList.valueOf(Definitions.getInstance().getError_color()));
        requiredText.setTextColor(Color.WHITE);
        requiredText.setVisibility(question.is_required() ? View.VISIBLE : View.GONE);
        titleText.setText(String.format("%s", question.getText()));
        titleText.setTextColor(Definitions.getInstance().getContent_text_color());

        // The divider line shows only in the single-screen list.
        line.setVisibility(inPager ? View.GONE : View.VISIBLE);

        try {
            // The field gets a black tint first. setEditText later replaces it with the content
            // text colour for the text and number types.
            EditTextTint.applyColor(editText, Color.BLACK);
        } catch (EditTextTint.EditTextTintError editTextTintError) {
            editTextTintError.printStackTrace();
        }


        // With a null type, neither input is set up, so both keep their state from the layout.
        if (question.getType() != null)
            switch (question.getType()) {
                case number:
                    // setEditText compares against these constants, so other values leave the field
                    // empty and never store an answer.
                    setEditText(question, ratingBar, editText, InputType.TYPE_CLASS_NUMBER);
                    break;
                case TEXT:
                    setEditText(question, ratingBar, editText, InputType.TYPE_CLASS_TEXT);
                    break;
                case FIVE_POINT_SCALE:
                    setRatingBar(question, ratingBar, 5, editText);
                    break;
                case TEN_POINT_SCALE:
                    setRatingBar(question, ratingBar, 10, editText);
                    break;
                default:
            }
    }

    /**
     * Hides the rating bar, shows the field, fills it from answers and attaches a watcher that
     * writes each edit back under the question's id.
     */
    private void setEditText(Status.Question question, MaterialRatingBar ratingBar, AppCompatEditText editText, int inputType) {
        ratingBar.setVisibility(View.GONE);
        editText.setVisibility(View.VISIBLE);
        editText.setInputType(inputType);
        editText.setTextColor(Definitions.getInstance().getContent_text_color());
        try {
            EditTextTint.applyColor(editText, Definitions.getInstance().getContent_text_color());
        } catch (EditTextTint.EditTextTintError editTextTintError) {
            editTextTintError.printStackTrace();
        }
        // A recycled row's field still has the watcher of the question it showed before.
        if (editText.getTag() instanceof TextWatcher)
            editText.removeTextChangedListener((TextWatcher) editText.getTag());
        // The text is filled in after the old watcher is removed and before the new one is added.
        // Otherwise setText would write this question's text into another question's entry.
        if (inputType == InputType.TYPE_CLASS_TEXT)
            editText.setText(answers.containsKey(question.getId()) ? (String) answers.get(question.getId()) : "");
        // Number answers are always stored as Integer, both by the seeding code and by the
        // watcher, so the cast holds.
        if (inputType == InputType.TYPE_CLASS_NUMBER)
            editText.setText(answers.containsKey(question.getId()) ?
                    "" + ((int) answers.get(question.getId())) : "");
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (inputType == InputType.TYPE_CLASS_TEXT)
                    answers.put(question.getId(), editable.toString());
                // Clearing a number field stores 0 rather than removing the key, so hasAnswer
                // still treats the question as answered.
                if (inputType == InputType.TYPE_CLASS_NUMBER)
                    answers.put(question.getId(), parseInt(editable.toString()));
            }
        };
        // The tag keeps the watcher so the next bind of this field can remove it.
        editText.setTag(watcher);
        editText.addTextChangedListener(watcher);
    }

    private void setRatingBar(Status.Question question, MaterialRatingBar ratingBar, int num, AppCompatEditText editText) {
        ratingBar.setVisibility(View.VISIBLE);
        ratingBar.setProgressTintList(ColorStateList.valueOf(Definitions.getInstance().getContent_title_color()));
        // With 5 or 10 stars and a step of 1, ratings are whole numbers. The stored answer is
        // shown, or 0 if there is none.
        ratingBar.setNumStars(num);
        ratingBar.setStepSize(1f);
        ratingBar.setRating(answers.containsKey(question.getId()) ? (int) answers.get(question.getId()) : 0f);
        editText.setVisibility(View.GONE);
        // The fromUser check ignores the setRating call above and any other rating changes made by
        // code. A rating of 4.0 is stored as the Integer 4.
        ratingBar.setOnRatingBarChangeListener((ratingBar1, rating, fromUser) -> {
            if (fromUser) {
                answers.put(question.getId(), (int) ratingBar1.getRating());
            }
        });
    }
}
