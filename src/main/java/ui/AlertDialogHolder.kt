/*
 * Lets a screen hold a current dialog and a pending one, both nullable.
 */
package ui

import androidx.appcompat.app.AlertDialog

interface AlertDialogHolder {
    var dialog: AlertDialog?
    var pendingDialog: AlertDialog?
}
