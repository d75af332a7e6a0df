/*
 * Builds a form screen in code from the FormModel and FormType stored in its arguments.
 * onCreateView adds one input per field and records a reader for each in answers. submit checks
 * required fields through those readers, builds the JSON result and hands it to the passive or
 * campaign path; close removes a campaign fragment and sends the close broadcast. Because the
 * model lives in the arguments bundle, a fragment recreated by the system rebuilds the same form.
 */
package com.lorrovia.sdk.ubform.sdk.form

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RatingBar
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.lorrovia.sdk.ubform.LorroviaInternal
import com.lorrovia.sdk.ubform.di.UbComponent
import com.lorrovia.sdk.ubform.net.baseUrl
import com.lorrovia.sdk.ubform.sdk.campaign.CampaignManager
import com.lorrovia.sdk.ubform.sdk.entity.FeedbackResult
import com.lorrovia.sdk.ubform.sdk.form.model.FormField
import com.lorrovia.sdk.ubform.sdk.form.model.FormModel
import com.lorrovia.sdk.ubform.utils.ext.sendCloseFormBroadcast
import org.json.JSONObject

/**
 * Shows the fields of a form, one input each, with the form's send button, a close button and
 * the footer. Sending or closing ends with the close broadcast of the form's type; a campaign
 * form also removes itself from the screen it was laid over.
 */
internal class FormFragment : Fragment() {

    companion object {
        private const val ARG_FORM = "form"
        private const val ARG_TYPE = "formType"
        private const val PADDING = 32
        private const val TITLE_SIZE = 20f
        private const val STARS = 5

        fun newInstance(formModel: FormModel, formType: FormType) = FormFragment().apply {
            arguments = Bundle().apply {
                putSerializable(ARG_FORM, formModel)
                putSerializable(ARG_TYPE, formType)
            }
        }
    }

    /**
     * Read from the arguments on each access rather than cached.
     */
    private val formModel get() = requireArguments().getSerializable(ARG_FORM) as FormModel
    private val formType get() = requireArguments().getSerializable(ARG_TYPE) as FormType
    /**
     * Insertion order follows the form's fields, so checks and output go field by field.
     */
    private val answers = LinkedHashMap<FormField, () -> String>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val form = formModel
        val content = LinearLayout(context)
        content.orientation = LinearLayout.VERTICAL
        content.setPadding(PADDING, PADDING, PADDING, PADDING)
        content.addView(TextView(context).apply { text = form.title; textSize = TITLE_SIZE })
        // Cleared so a rebuilt view does not keep readers for old, detached inputs.
        answers.clear()
        for (field in form.fields) {
            content.addView(TextView(context).apply { text = field.title })
            answers[field] = addInput(content, field)
        }
        content.addView(Button(context).apply { text = form.buttonText; setOnClickListener { submit() } })
        content.addView(Button(context).apply { text = "Close"; setOnClickListener { close(false) } })
        content.addView(TextView(context).apply {
            text = "Lorrovia"
            // The setting is read when the view is built, so a later change affects only forms
            // built after it.
            if (LorroviaInternal.getInstance().isFooterLogoClickable) {
                setOnClickListener { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(baseUrl()))) }
            }
        })
        return ScrollView(context).apply {
            setBackgroundColor(Color.WHITE)
            addView(content)
        }
    }

    /**
     * Adds the field's input and returns how to read its answer ("" when unanswered).
     */
    private fun addInput(parent: LinearLayout, field: FormField): () -> String {
        val context = parent.context
        val answer: () -> String
        when (field.type) {
            "rating" -> {
                // stepSize 1 allows only whole stars: four stars read "4", and no stars read "".
                val ratingBar = RatingBar(context).apply { numStars = STARS; stepSize = 1f }
                parent.addView(ratingBar, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
                answer = { if (ratingBar.rating > 0) ratingBar.rating.toInt().toString() else "" }
            }
            "choice" -> {
                val group = RadioGroup(context)
                // generateViewId gives each button a distinct id, which RadioGroup needs to track
                // the checked one.
                field.options.forEach { option ->
                    group.addView(RadioButton(context).apply { id = View.generateViewId(); text = option })
                }
                parent.addView(group)
                // With nothing checked the id is -1, findViewById finds nothing, and the answer is
                // "".
                answer = { group.findViewById<RadioButton>(group.checkedRadioButtonId)?.text?.toString() ?: "" }
            }
            else -> {
                val editText = EditText(context).apply { hint = field.title }
                parent.addView(editText)
                // Trimmed, so an answer of only spaces counts as empty.
                answer = { editText.text.toString().trim() }
            }
        }
        return answer
    }

    private fun submit() {
        // The first required field without an answer, in display order, blocks sending.
        val missing = answers.entries.firstOrNull { (field, answer) -> field.required && answer().isEmpty() }
        if (missing != null) {
            Toast.makeText(requireContext(), "Please answer: ${missing.key.title}", Toast.LENGTH_SHORT).show()
            return
        }
        val form = formModel
        val fields = JSONObject()
        // Empty optional answers are left out. Example: q1 answered "4" and q2 left empty give
        // {"formId": ..., "fields": {"q1": "4"}, "customVars": {...}}.
        answers.forEach { (field, answer) -> answer().takeIf { it.isNotEmpty() }?.let { fields.put(field.id, it) } }
        val payload = JSONObject()
            .put("formId", form.formId)
            .put("fields", fields)
            .put("customVars", JSONObject(form.customVars))
        when (formType) {
            // Passes the application context, since the submission may outlive this fragment.
            FormType.PASSIVE_FEEDBACK -> LorroviaInternal.getInstance().submitPassiveForm(requireContext().applicationContext, payload)
            FormType.CAMPAIGN -> UbComponent().get(CampaignManager::class.java).submitCampaign(form, payload)
        }
        // The fragment closes as sent once the result is handed off, before the request has
        // finished.
        close(true)
    }

    private fun close(sent: Boolean) {
        val context: Context = requireContext()
        if (formType == FormType.CAMPAIGN) {
            // Only a campaign form removes itself; a passive form stays where the app placed it.
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        }
        context.sendCloseFormBroadcast(formType, FeedbackResult(sent))
    }
}
