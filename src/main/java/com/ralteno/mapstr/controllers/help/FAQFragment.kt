/*
 * Lists the questions of a string-array resource in a RecyclerView. A tap opens a QuestionFragment
 * with that question and the answer at the same index of a second array. The adapter is an
 * anonymous class that captures both arrays. The binding is local to onCreateView and is not kept.
 */
package com.ralteno.mapstr.controllers.help

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralteno.mapstr.R
import com.ralteno.mapstr.controllers.AppNavigationManager
import com.ralteno.mapstr.databinding.QuestionBinding
import com.ralteno.mapstr.databinding.QuestionListBinding

/**
 * The frequently asked questions (R.array.faq_questions); a question opens its answer
 * (R.array.faq_answers, the link at the same index) in a QuestionFragment.
 */
class FAQFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = QuestionListBinding.inflate(inflater, container, false)
        binding.root.setBackgroundColor(ContextCompat.getColor(inflater.context, android.R.color.white))
        val questions = resources.getStringArray(R.array.faq_questions)
        // The two arrays must share their order and length, because answers is indexed by the
        // question's position. An answers array shorter than questions throws when a trailing
        // question is tapped.
        val answers = resources.getStringArray(R.array.faq_answers)
        binding.questionList.layoutManager = LinearLayoutManager(inflater.context)
        binding.questionList.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                object : RecyclerView.ViewHolder(QuestionBinding.inflate(LayoutInflater.from(parent.context), parent, false).root) {}

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                // The item binding is bound again from the item view on each bind rather than kept
                // in the holder.
                QuestionBinding.bind(holder.itemView).questionText.text = questions[position]
                // The position is captured at bind time. The arrays never change, so it stays
                // valid for the row.
                holder.itemView.setOnClickListener { open(questions[position], answers[position]) }
            }

            override fun getItemCount() = questions.size
        }
        return binding.root
    }

    private fun open(question: String, answer: String) {
        val fragment = QuestionFragment()
        fragment.arguments = Bundle().apply {
            putString(QuestionFragment.ARG_QUESTION, question)
            putString(QuestionFragment.ARG_ANSWER, answer)
        }
        // The question and answer travel as fragment arguments under QuestionFragment's keys, so
        // they come back when the fragment is recreated.
        AppNavigationManager.addFragment(activity, fragment, true)
    }
}
