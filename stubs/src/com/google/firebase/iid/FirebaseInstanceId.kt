// Stand-in for Firebase's instance id (no Firebase here): a completed task with a token generated on this device.
package com.google.firebase.iid

import com.google.android.gms.tasks.Task
import java.util.UUID

class InstanceIdResult(val token: String)

class FirebaseInstanceId private constructor() {
    private val token = UUID.randomUUID().toString()

    fun getInstanceId() = Task(InstanceIdResult(token))

    companion object {
        private val instance = FirebaseInstanceId()

        @JvmStatic
        fun getInstance() = instance
    }
}
