/*
 * Stand-in for the com.example.awesomedialog library, which no reachable registry serves: build
 * shows a plain AlertDialog, and title, body, icon and onPositive fill it in.
 */
package com.example.awesomedialog

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface

object AwesomeDialog {
    fun build(context: Activity): AlertDialog =
        AlertDialog.Builder(context).setTitle(" ").setMessage("").setPositiveButton(" ", null).show()
}

fun AlertDialog.title(title: String): AlertDialog = apply { setTitle(title) }

fun AlertDialog.body(body: String): AlertDialog = apply { setMessage(body) }

fun AlertDialog.icon(icon: Int): AlertDialog = apply { setIcon(icon) }

fun AlertDialog.onPositive(buttonText: String, action: () -> Unit): AlertDialog = apply {
    val button = getButton(DialogInterface.BUTTON_POSITIVE)
    button.text = buttonText
    button.setOnClickListener {
        action()
        dismiss()
    }
}
