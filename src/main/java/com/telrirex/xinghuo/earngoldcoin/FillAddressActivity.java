/*
 * A tap on submit checks the six text fields in order and stops at the first empty one, showing
 * its hint. Only when all are filled does it send the trimmed values and the check box state to
 * MallApi.addAddress. Code 0 shows a toast and finishes, returning to the address list, which
 * reloads on resume. Any other code shows the server's message.
 */
package com.telrirex.xinghuo.earngoldcoin;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.telrirex.xinghuo.R;
import com.telrirex.xinghuo.api.MallApi;
import com.telrirex.xinghuo.app.BaseActivity;
import com.telrirex.xinghuo.model.CommonResponse;
import com.telrirex.xinghuo.model.GuessNewsBean;
import com.telrirex.xinghuo.util.RetrofitManager;
import com.telrirex.xinghuo.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.jetbrains.annotations.Nullable;

/**
 * Adds a delivery address with MallApi.addAddress. Every field is required. The screen closes
 * once the server accepts it.
 */
public class FillAddressActivity extends BaseActivity implements View.OnClickListener {
    private EditText et_contact_person;
    private EditText et_contact_phone;
    private EditText et_province;
    private EditText et_city;
    private EditText et_area;
    private EditText et_address;
    /**
     * Its state is sent as the last addAddress argument: 1 when checked, 0 when not.
     */
    private CheckBox check_box;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fill_address);
        setTitle("填写地址");
        showBackIcon();
        et_contact_person = findViewById(R.id.et_contact_person);
        et_contact_phone = findViewById(R.id.et_contact_phone);
        et_province = findViewById(R.id.et_province);
        et_city = findViewById(R.id.et_city);
        et_area = findViewById(R.id.et_area);
        et_address = findViewById(R.id.et_address);
        check_box = findViewById(R.id.check_box);
        findViewById(R.id.tv_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the submit view is registered with this listener; this check ignores any other view
        // passed in.
        if (v.getId() != R.id.tv_submit) {
            return;
        }
        // The array order decides which missing field is reported: with both phone and city empty,
        // only the phone field's hint is shown.
        EditText[] fields = {et_contact_person, et_contact_phone, et_province, et_city, et_area, et_address};
        for (EditText field : fields) {
            // Trimming first means a field holding only spaces counts as empty.
            if (TextUtils.isEmpty(field.getText().toString().trim())) {
                // The field's hint names it in the toast, as "请填写" followed by that hint.
                ToastUtils.INSTANCE.showToast("请填写" + field.getHint());
                return;
            }
        }
        addAddress();
    }

    @SuppressLint("CheckResult")
    private void addAddress() {
        // Values are trimmed again here, so the server never receives leading or trailing spaces.
        RetrofitManager.getRetrofit().create(MallApi.class)
                .addAddress(et_contact_person.getText().toString().trim(), et_contact_phone.getText().toString().trim(),
                        et_province.getText().toString().trim(), et_city.getText().toString().trim(),
                        et_area.getText().toString().trim(), et_address.getText().toString().trim(),
                        check_box.isChecked() ? 1 : 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonResponse<GuessNewsBean>>() {
                    @Override
                    public void accept(CommonResponse<GuessNewsBean> commonResponse) throws Exception {
                        // Code 0 is the only success. Finishing returns to AddressListActivity,
                        // whose onResume reloads page 1.
                        if (commonResponse != null && commonResponse.getCode() == 0) {
                            ToastUtils.INSTANCE.showToast("保存成功");
                            finish();
                        } else if (commonResponse != null) {
                            // Reached only for a non-null response with a non-zero code; a null
                            // response shows nothing and leaves the form open.
                            ToastUtils.INSTANCE.showToast(commonResponse.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A network or parsing failure leaves the form open with its values for
                        // another try.
                        ToastUtils.INSTANCE.showToast(R.string.request_failed);
                    }
                });
    }
}
