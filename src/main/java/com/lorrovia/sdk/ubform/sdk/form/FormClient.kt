package com.lorrovia.sdk.ubform.sdk.form

import androidx.fragment.app.Fragment
import com.lorrovia.sdk.ubform.sdk.form.model.FormModel

/**
 * A loaded form; the app places its fragment where the form should show.
 */
class FormClient internal constructor(private val formModel: FormModel, private val formType: FormType) {

    val fragment: Fragment by lazy { FormFragment.newInstance(formModel, formType) }
}
