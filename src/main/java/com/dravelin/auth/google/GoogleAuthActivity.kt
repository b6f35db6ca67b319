/*
 * Runs Google sign-in or sign-out in an activity with no UI and reports the outcome by local
 * broadcast. Callers start it through launchSignIn or launchSignOut, which put the client id and
 * the requested action into the intent. onCreate builds a GoogleSignInClient from that id and then
 * branches on the action. Sign-in reuses a cached, unexpired account if there is one, and
 * otherwise runs Google's sign-in screen through signInLauncher. Each path ends in
 * broadcastSignInResult or broadcastSignOutResult, which send a GOOGLE_AUTH_BROADCAST_ACTION
 * intent and then finish the activity.
 */
package com.dravelin.auth.google

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import timber.log.Timber

class GoogleAuthActivity : ComponentActivity() {

    companion object {
        fun createIntent(context: Context, clientId: String, action: String) =
            Intent(context, GoogleAuthActivity::class.java).apply {
                // NEW_TASK lets the helpers start this from any Context, not only from an
                // activity, and SINGLE_TOP avoids a second copy when one is already on top.
                addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
                putExtra(GOOGLE_AUTH_REQ_ACTION_EXTRA, action)
                putExtra(CLIENT_ID_EXTRA, clientId)
            }

        fun launchSignIn(context: Context, clientId: String) =
            context.startActivity(
                createIntent(
                    context,
                    clientId,
                    "SIGN_IN"
                )
            )

        fun launchSignOut(context: Context, clientId: String) =
            context.startActivity(
                createIntent(
                    context,
                    clientId,
                    "SIGN_OUT"
                )
            )
    }

    private lateinit var googleSignInClient: GoogleSignInClient
    /**
     * The launcher is registered in a property initializer, so it exists before the activity is
     * started, as the Activity Result API requires. A RESULT_OK result is parsed into an account.
     * Any exception, including a null account or a null ID token, is caught and reported with its
     * ApiException status code, or with CommonStatusCodes.ERROR when it is not an ApiException.
     */
    private val signInLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { activityResult: ActivityResult ->
            if (activityResult.resultCode == Activity.RESULT_OK) {
                try {
                    val task = GoogleSignIn.getSignedInAccountFromIntent(activityResult.data)
                    val account = task.getResult(ApiException::class.java)
                    broadcastSignInResult(account!!, null)
                } catch (e: Exception) {
                    Timber.tag("GAA").d(e)
                    if (e is ApiException) {
                        broadcastSignInResult(null, e.statusCode)
                    } else broadcastSignInResult(null, CommonStatusCodes.ERROR)
                }
            } else {
                // Every result code other than RESULT_OK is reported as SIGN_IN_CANCELLED.
                broadcastSignInResult(null, GoogleSignInStatusCodes.SIGN_IN_CANCELLED)
            }
        }

    fun createSignInClient(clientId: String): GoogleSignInClient {
        // requestIdToken asks for an ID token for clientId, and broadcastSignInResult reads that
        // token from the account.
        val signInOptions = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).run {
            requestEmail()
            requestId()
            requestIdToken(clientId)
            build()
        }
        return GoogleSignIn.getClient(this, signInOptions)
    }

    fun broadcastSignInResult(account: GoogleSignInAccount?, errorCode: Int?) {
        // Callers here pass either an account or an error code; passing neither throws
        // IllegalArgumentException before anything is sent.
        require(account != null || errorCode != null) { "Either account info or error info must be provided" }

        val intent = Intent().apply {
            action = GOOGLE_AUTH_BROADCAST_ACTION
            // The result action is always SIGN_IN here so the receiver can route it, and a success
            // carries only the ID token, with no error code extra.
            putExtra(GOOGLE_AUTH_RES_ACTION_EXTRA, "SIGN_IN")
            account?.let {
                putExtra(GOOGLE_AUTH_RES_CODE_EXTRA, it.idToken!!)
            }
            errorCode?.let {
                putExtra(GOOGLE_AUTH_RES_ERROR_CODE, it)
            }
        }
        LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(intent)
        // Finishing right after the broadcast closes this activity so it does not stay in the
        // task.
        finish()
    }

    fun broadcastSignOutResult(success: Boolean) {
        val intent = Intent().apply {
            action = GOOGLE_AUTH_BROADCAST_ACTION
            putExtra(GOOGLE_AUTH_RES_ACTION_EXTRA, "SIGN_OUT")
            putExtra(GOOGLE_AUTH_RES_SIGN_OUT_RESULT, success)
        }
        LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(intent)
        finish()
    }

    fun startSignIn() {
        // Get last signed in account
        val lastAcct = GoogleSignIn.getLastSignedInAccount(this)

        // Check if account is still valid.
        if (lastAcct != null && !lastAcct.isExpired) {
            broadcastSignInResult(lastAcct, null)
            return
        }

        signInLauncher.launch(googleSignInClient.signInIntent)
    }

    fun startSignOut() {
        googleSignInClient.signOut().addOnCompleteListener(this) { task ->
            if (task.isSuccessful.not() && task.exception != null)
                Timber.tag("GAA").d(task.exception)
            broadcastSignOutResult(task.isSuccessful)
        }
    }

    // Since this activity doesn't layout any UI, we don't need setContentView()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Both extras are asserted non-null, so starting this activity without the extras that
        // createIntent sets throws in onCreate.
        val requestAction = intent.getStringExtra(GOOGLE_AUTH_REQ_ACTION_EXTRA)!!
        require((requestAction == "SIGN_IN") ||
                (requestAction == "SIGN_OUT"))

        val clientId = intent.getStringExtra(CLIENT_ID_EXTRA)
        googleSignInClient = createSignInClient(clientId!!)
        when (requestAction) {
            "SIGN_IN" -> startSignIn()
            else -> startSignOut()
        }
    }
}
