/*
 * Shows a page whose title and HTML-formatted body come from navigation arguments, with a toolbar
 * back button that pops the navigation back stack. The binding is assigned in onCreateView, which
 * runs before onViewCreated reads it.
 */
package com.ralteno.mapstr.controllers.help

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.ralteno.mapstr.databinding.FragmentLegalOrTermsBinding

class LegalOrTermsFragment : Fragment() {
    private lateinit var binding: FragmentLegalOrTermsBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentLegalOrTermsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.fragmentLegalToolbarBackButton.setOnClickListener {
            findNavController().popBackStack()
        }

        // handle arguments
        arguments?.let {
            // With no arguments bundle, the title and body keep the layout's values. Otherwise the
            // body string is parsed as HTML in legacy mode, so tags become styled text.
            val args = LegalOrTermsFragmentArgs.fromBundle(it)
            binding.fragmentLegalToolbarTitle.text = args.title
            binding.fragmentLegalToolbarText.text =
                HtmlCompat.fromHtml(args.text, HtmlCompat.FROM_HTML_MODE_LEGACY)
        }
    }

}
