/*
 * Compound view that inflates a layout with a left icon, a right icon and an input field, all
 * looked up by resource name through ResUtils. It passes the field's text and focus events and the
 * right icon's clicks to one optional EventEditTextListener. The left icon is picked once, while
 * the view is being built, from the view's tag. Every callback is dropped while no listener is
 * set, and filterSpace can be called later to block spaces and newlines.
 */
package cn.evtelix.core.ui;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.evtelix.support.ResUtils;

/**
 * 封装的EditText，主要可以配置左右图标
 */
public class EventEditText extends RelativeLayout implements
        View.OnClickListener,
        TextWatcher,
        View.OnFocusChangeListener {
    private ImageView ivLeft; // 左图标
    private ImageView ivRight; // 右图标
    private EditText etInput; // 输入框
    private EventEditTextListener listener; // View监听事件接口，包含EditText文本改变的事件 和点击监听事件
    private boolean isShowText = false;

    // 手机号类型常量
    private final String PHONE_NUMBER_TYPE = "1";
    private final String NUMBER_CODE_TYPE = "2"; // 验证码
    private final String ACCOUNT_TYPE = "3"; // 账号
    private final String PWD_TYPE = "4"; // 密码

    private Context mContext;

    public EventEditText(Context context) {
        this(context, null);
    }

    public EventEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All three constructors end here, so initView runs once per instance. super runs first, and
     * it also reads android:tag from XML, which initView needs.
     */
    public EventEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView(context);
    }

    /**
     * Inflates the layout with this view as its parent, then finds the children by id name. The
     * layout, id and drawable names must exist in the app's resources.
     */
    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(ResUtils.getResId(context, "hl_core_event_edittext", "layout"), this);
        ivLeft = findViewById(ResUtils.getResId(context, "hl_core_eet_left_img", "id"));
        ivRight = findViewById(ResUtils.getResId(context, "hl_core_eet_right_img", "id"));
        etInput = findViewById(ResUtils.getResId(context, "hl_core_eet_input_view", "id"));
        etInput.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // The tag is read only here, so only a tag set in XML picks the icon, and calling setTag
        // later changes nothing. A tag that is not a String throws ClassCastException at the cast.
        if (getTag() != null) {
            // 根据tag设置左图标
            String type = (String) getTag();
            // For example, android:tag="4" gives the password drawable. Any tag other than "1" to
            // "4" leaves the layout's own left icon.
            switch (type) {
                case PHONE_NUMBER_TYPE: {
                    ivLeft.setBackgroundResource(ResUtils.getResId(context, "hl_core_button_mb", "drawable"));
                }
                break;
                case NUMBER_CODE_TYPE: {
                    ivLeft.setBackgroundResource(ResUtils.getResId(context, "hl_core_button_check", "drawable"));
                }
                break;
                case ACCOUNT_TYPE: {
                    ivLeft.setBackgroundResource(ResUtils.getResId(context, "hl_core_button_account", "drawable"));
                }
                break;
                case PWD_TYPE: {
                    ivLeft.setBackgroundResource(ResUtils.getResId(context, "hl_core_button_password", "drawable"));
                }
                break;
                default:
                    break;
            }
        }


        // This must come after the findViewById calls, because it registers this view on ivRight
        // and etInput.
        setListener();
    }

    /**
     * This view is the single listener for all three sources. Only the right icon is made
     * clickable here.
     */
    private void setListener() {
        // 设置图标点击事件
        ivRight.setOnClickListener(this);
        // 监听焦点状态
        etInput.setOnFocusChangeListener(this);
        // 监听文本的变化
        etInput.addTextChangedListener(this);
    }

    /**
     * View 监听文本改变的接口类
     */
    public interface EventEditTextListener {
        /**
         * For the three text callbacks, v is always the inner EditText. The other arguments are
         * passed on unchanged from TextWatcher.
         */
        void beforeTextChanged(View v, CharSequence s, int start, int count, int after);

        void onTextChanged(View v, CharSequence s, int start, int before, int count);

        void afterTextChanged(View v, Editable s);

        /**
         * v is the clicked view, which is ivRight, since that is the only view given this click
         * listener.
         */
        void onViewClick(View v);

        /**
         * v is the inner EditText, the only view given this focus listener.
         */
        void onFocusChange(View v, boolean hasFocus);
    }

    /**
     * Callers can use this to swap the right icon's image or change it directly.
     */
    public ImageView getRightImageView() {
        return ivRight;
    }

    /**
     * Callers use this to read the text or set the input type.
     */
    public EditText getEditText() {
        return etInput;
    }

    public void setEventEditTextListener(EventEditTextListener listener) {
        this.listener = listener;
    }

    /**
     * setFilters replaces the whole filter array, so this removes any filter set earlier, such as
     * a length limit. Filters added after this call must include this one.
     */
    public void filterSpace() {
        InputFilter spaceFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // An insertion that matches a single space or a single newline is replaced by an
                // empty string. Returning null keeps the insertion as typed, so a paste of "a b"
                // still goes in.
                if (source.equals(" ") || source.toString().contentEquals("\n")) {
                    return "";
                } else {
                    return null;
                }
            }
        };
        etInput.setFilters(new InputFilter[]{spaceFilter});
    }

    /**
     * Each TextWatcher callback passes etInput as the view, so one listener can tell several
     * EventEditText instances apart.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (listener != null) {
            listener.beforeTextChanged(etInput, s, start, count, after);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (listener != null) {
            listener.onTextChanged(etInput, s, start, before, count);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (listener != null) {
            listener.afterTextChanged(etInput, s);
        }
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onViewClick(v);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (listener != null) {
            listener.onFocusChange(v, hasFocus);
        }
    }
}
