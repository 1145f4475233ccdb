package com.gallabex.pomodoro

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import stubs.Billing

/**
 * The pay screen: the pay button asks the billing service; once paid, "payed" = "1" is stored
 * through SharePayed and the user goes back to the screen that sent them here.
 */
class PayFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_pay, container, false)
        val payText = view.findViewById<TextView>(R.id.pay_text)
        view.findViewById<Button>(R.id.pay_button).setOnClickListener {
            // pay() answers at once; on false the user stays here and nothing is stored.
            if (Billing.pay()) {
                // apply() updates the in-memory prefs at once, so the screen popped back to sees
                // "1" before the disk write ends.
                SharePayed.putString("payed", "1", requireContext())
                findNavController().popBackStack()
            } else {
                payText.setText(R.string.pay_failed)
            }
        }
        return view
    }
}
