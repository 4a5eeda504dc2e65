/*
 * Runs resource downloads through at most five concurrent DownloadUtil slots and queues the rest
 * in arrival order. downloadRes starts a task in the first free slot. When all five slots are
 * busy, it adds the task to a 20-entry ring buffer, and once that buffer reports full, to an
 * overflow list. When a download ends, its listener frees the slot and starts the next queued task
 * in that same slot. The pool, ring buffer, overflow list and message flag are static state shared
 * by every caller.
 */
package cn.com.fenlatro.xiaoqi.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import cn.com.fenlatro.xiaoqi.activity.BaseActivity;
import cn.com.fenlatro.xiaoqi.activity.R;
import cn.com.fenlatro.xiaoqi.util.videoutil.DownloadUtil;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class ResAsyncDownloadUtil {

    private static final int         OK             = 1;

    /**
     * A null entry marks a free slot; the array is created lazily with five entries on the first
     * call.
     */
    private static DownloadUtil[]    mDownloadPool;

    private static WaitingQueue      mWaitingQueue;

    /**
     * When false, downloadStart skips its on-screen message.
     */
    private static boolean           mCanCommentBeShown = true;

    /**
     * Used only after the ring buffer reports full; pop moves it back into the buffer in blocks.
     */
    private static List<Task> mWaitingQueue2;

    public static void setCommentCanBeShown(boolean canCommentBeShown) {
        mCanCommentBeShown = canCommentBeShown;
    }

    public static void downloadRes(final Task downloadTask) {

        if (mDownloadPool == null) {
            mDownloadPool = new DownloadUtil[5];
        }

        for (int i = 0; i < mDownloadPool.length; i++) {

            if (mDownloadPool[i] != null) {

                // This branch runs with an occupied slot only when slots 0 to 3 were busy too,
                // because any free slot ends the loop at the break below.
                if (i == mDownloadPool.length - 1) {
                    if (mWaitingQueue == null) {
                        mWaitingQueue = new WaitingQueue();
                    }
                    if (mWaitingQueue.push(downloadTask) == -1) {
                        if (mWaitingQueue2 == null) {
                            mWaitingQueue2 = new ArrayList<>();
                        }
                        mWaitingQueue2.add(downloadTask);
                    }
                }
                continue;
            }

            try {

                FileUtil.toDir(downloadTask.localDirectory);

                mDownloadPool[i] = new DownloadUtil(downloadTask.localDirectory, downloadTask.fileNm,
                        downloadTask.absoluteUrl, downloadTask.context);
                // The slot index lets downloadEnd free and reuse exactly this slot.
                mDownloadPool[i].setOnDownloadListener(new ResDownloadListener(i, downloadTask.context));
                mDownloadPool[i].start();

            } catch (Exception e) {

                // Frees the slot again if directory creation, construction or start throws, then
                // tells the user with message _0011 formatted with a string resource.
                mDownloadPool[i] = null;
                String msg = MessageConfig.getInstance().getProperty("_0011");
                msg = MessageFormat.format(msg, downloadTask.context.getString(R.string.v10144));

                Toast t = Toast.makeText(downloadTask.context.getApplicationContext(), msg, Toast.LENGTH_LONG);
                t.setGravity(Gravity.CENTER, 0, 0);
                t.show();
            }

            break;
        }
    }

    /**
     * Starts a queued task in the slot that downloadEnd just emptied; unlike downloadRes, it does
     * not create the target directory or catch exceptions.
     */
    private static void quickDownload(Task downloadTask, int downloadPoolPosition) {

        mDownloadPool[downloadPoolPosition] = new DownloadUtil(downloadTask.localDirectory, downloadTask.fileNm,
                downloadTask.absoluteUrl, downloadTask.context);

        mDownloadPool[downloadPoolPosition].setOnDownloadListener(new ResDownloadListener(downloadPoolPosition,
                downloadTask.context));
        mDownloadPool[downloadPoolPosition].start();
    }

    private static class ResDownloadListener implements DownloadUtil.OnDownloadListener {

        private int      downloadTaskPosition;
        private Context context;

        private ResDownloadListener(int downloadTaskPosition, Context context) {

            this.downloadTaskPosition = downloadTaskPosition;
            this.context = context;
        }

        @Override
        public void downloadStart(int fileSize) {

            // The cast requires the task's context to be a BaseActivity.
            if(mCanCommentBeShown) {
                ((BaseActivity) context).showErrorMsg(((BaseActivity) context).getMessage("_0051"));
            }
        }

        @Override
        public void downloadProgress(int downloadedSize) {
        }

        @Override
        public void downloadEnd() {

            // The slot is freed before the pop so that quickDownload can reuse the same index.
            mDownloadPool[downloadTaskPosition] = null;

            if (mWaitingQueue != null) {

                Task task = mWaitingQueue.pop();

                if (task != null) {

                    quickDownload(task, downloadTaskPosition);

                } else {

                    for (int i = 0; i < mDownloadPool.length; i++) {
                        if (mDownloadPool[i] != null) {
                            break;
                        }
                    }
                }
            }
        }
    }

    public static class Task {

        private Context context;
        private String  localDirectory;
        private String  fileNm;
        private String  absoluteUrl;

        public Task(Context context, String localDirectory, String fileNm, String absoluteUrl) {

            this.context = context;
            this.localDirectory = localDirectory;
            this.fileNm = fileNm;
            this.absoluteUrl = absoluteUrl;
        }
    }

    /**
     * The buffer has a fixed 20 entries; front and rear only grow and are reduced modulo 20, so
     * rear minus front is the number of items held.
     */
    private static class WaitingQueue {

        private static final int QUEUE_FULL  = -1;
        private static final int QUEUE_EMPTY = 0;

        private int              front       = 0;
        private int              rear        = 0;
        private int              state       = QUEUE_EMPTY;

        private Task[]           taskQueue;

        private WaitingQueue() {

            taskQueue = new Task[20];
        }

        private Task pop() {

            Task task;

            // The buffer is empty when both counters point to the same slot in the same lap, which
            // means rear equals front.
            if ((front % 20) == (rear % 20) && (rear / 20 - front / 20) == 0) {
                front = 0;
                rear = 0;
                // 队列已空时，从溢出列表补充任务
                if(mWaitingQueue2 != null) {
                    // For example, with 30 overflow tasks, item 0 is returned, items 1 to 20 fill
                    // the buffer with rear at 20, and items 21 to 29 stay in the list. With 21 or
                    // fewer tasks, all of them move and the list is dropped.
                    if(mWaitingQueue2.size() > 21) {
                        task = mWaitingQueue2.get(0);
                        for(int i=1;i<21;i++) {
                            taskQueue[i-1] = mWaitingQueue2.get(i);
                        }
                        rear = 20;
                        mWaitingQueue2 = mWaitingQueue2.subList(21, mWaitingQueue2.size());
                    } else {
                        task = mWaitingQueue2.get(0);
                        for(int i=1;i<mWaitingQueue2.size();i++) {
                            taskQueue[i-1] = mWaitingQueue2.get(i);
                        }
                        rear = mWaitingQueue2.size() - 1;
                        mWaitingQueue2 = null;
                    }
                } else {
                    task = null;
                    // The full state is cleared only here, so after the buffer fills once, every
                    // later push goes to the overflow list until both are drained, which keeps
                    // tasks in order.
                    state = QUEUE_EMPTY;
                }
            } else {
                // The slot is read but not cleared.
                task = taskQueue[(front++) % 20];
            }

            return task;
        }

        private int push(Task task) {

            if (state == QUEUE_FULL) {
                return QUEUE_FULL;
            }

            // The buffer is full when rear is exactly one lap, or 20 items, ahead of front, for
            // example front 5 and rear 25.
            if ((front % 20) == (rear % 20) && (rear / 20 - front / 20) == 1) {
                state = QUEUE_FULL;
                return QUEUE_FULL;
            }

            taskQueue[(rear++) % 20] = task;

            return OK;
        }
    }
}
