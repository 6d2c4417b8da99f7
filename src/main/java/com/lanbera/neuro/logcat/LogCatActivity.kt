/*
 * Shows live logcat output in a scrolling list and lets the user pick a minimum log level or clear
 * the log. setLogCatText starts a logcat process from the command built by LogcatParam, and its
 * output and error streams go to reader threads that share mInputQueues. A background thread
 * running readLogs takes each queued line, parses it and adds it to the adapter without notifying.
 * InnerHandler refreshes the list on the main thread every 320 ms. Changing the level or clearing
 * the log destroys the current process and starts a new one.
 */
package com.lanbera.neuro.logcat

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.KeyEvent
import android.widget.Button
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lanbera.neuro.R
import java.util.concurrent.BlockingQueue
import java.util.concurrent.LinkedBlockingQueue

class LogCatActivity : AppCompatActivity() {

    /**
     * Volatile because readLogs polls this flag on mReadThread while onDestroy writes it on the
     * main thread.
     */
    @Volatile
    private var isLogcatEnable = true
    private var mReadThread: Thread? = null
    private var mProcess: Process? = null
    /**
     * The queue handed to both stream reader threads in setLogCatText and drained by readLogs.
     */
    private val mInputQueues: BlockingQueue<String> = LinkedBlockingQueue()
    private val mReadRunnable = Runnable { readLogs() }
    lateinit var mLogcatItemAdapter: LogcatItemAdapter
    private var mInnerHandler: InnerHandler? = null
    lateinit var mLogcatParam: LogcatParam

    /**
     * take() blocks while the queue is empty, so the loop waits instead of spinning. When
     * onDestroy interrupts the thread, the resulting exception is caught and the cleared flag ends
     * the loop.
     */
    private fun readLogs() {
        while (isLogcatEnable) {
            try {
                val log: String = mInputQueues.take()
                log?.run {
                    val logcatItem = LogcatParseUtils.parseLine(log)
                    // Items are added without notifying, and InnerHandler refreshes the list in
                    // batches instead.
                    mLogcatItemAdapter.addItemWithoutNotify(logcatItem)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_log_cat)

        mLogcatParam = LogcatParam(this)
        val radioButton1: RadioButton = findViewById(R.id.radio1)
        val radioButton2: RadioButton = findViewById(R.id.radio2)
        val radioButton3: RadioButton = findViewById(R.id.radio3)
        val radioButton4: RadioButton = findViewById(R.id.radio4)
        // Resets the parameters and the list, then starts a fresh process from the reset
        // parameters.
        findViewById<Button>(R.id.clearLog).setOnClickListener {
            mProcess?.destroy()
            mLogcatParam.clear()
            mLogcatItemAdapter.clearData()
            setLogCatText()
        }
        val radioGroup: RadioGroup = findViewById(R.id.radioGroup)
        radioGroup.setOnCheckedChangeListener { _, checkedId ->
            mLogcatParam.logLevel = when {
                checkedId == radioButton1.id -> {
                    "V"
                }
                checkedId == radioButton2.id -> {
                    "D"
                }
                checkedId == radioButton3.id -> {
                    "I"
                }
                checkedId == radioButton4.id -> {
                    "W"
                }
                else -> {
                    "E"
                }
            }
            setLogCatText()
        }
        val recy: RecyclerView = findViewById(R.id.recyclerView)
        recy.layoutManager = LinearLayoutManager(this)
        mLogcatItemAdapter = LogcatItemAdapter(recy);
        recy.adapter = mLogcatItemAdapter
        mReadThread = Thread(mReadRunnable).also { it.start() }
        // Created here on the main thread, so Looper.myLooper() in InnerHandler binds it to the
        // main looper. The first refresh runs after 320 ms.
        mInnerHandler = InnerHandler(mLogcatItemAdapter).also { handler ->
            handler.sendEmptyMessageDelayed(InnerHandler.MSG_UPDATE_RECY, InnerHandler.RECY_UPDATE_DELAY)
        }
        // Relies on the change listener above to set level V and start the first logcat process.
        radioGroup.check(radioButton1.id)
    }

    // Periodically pushes the collected log lines to the list.
    class InnerHandler(val adapter: LogcatItemAdapter) : Handler(Looper.myLooper()!!) {

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (MSG_UPDATE_RECY == msg.what) {
                adapter.notifyPro()
                // Dropping any pending copy before rescheduling keeps only one refresh cycle
                // running.
                removeMessages(MSG_UPDATE_RECY)
                sendEmptyMessageDelayed(MSG_UPDATE_RECY, RECY_UPDATE_DELAY)
            }
        }

        companion object {
            const val MSG_UPDATE_RECY = 1
            val RECY_UPDATE_DELAY = 320L
        }

    }

    private fun setLogCatText() {
        // Old items are cleared first, and notifyDataSetChanged at the end shows the empty list
        // even if exec fails.
        mLogcatItemAdapter.clearData()
        try {
            val commandLine: String = mLogcatParam.createCommand()
            mProcess?.destroy()
            mProcess = Runtime.getRuntime().exec(commandLine)
            ReadInputStreamThread(mProcess!!.inputStream, mInputQueues).start()
            ReadErrorStreamThread(mProcess!!.errorStream, mInputQueues).start()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        mLogcatItemAdapter.notifyDataSetChanged()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The activity stays alive in the background, so onDestroy does not run and logging
            // continues.
            moveTaskToBack(false)
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onDestroy() {
        // The flag is cleared before the interrupt, so readLogs exits instead of blocking on
        // take() again.
        isLogcatEnable = false
        mReadThread?.interrupt()
        mProcess?.destroy()
        mInnerHandler?.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

}
