package com.sydelia.wifix.data;

import android.app.Activity;
import android.os.Message;

import com.sydelia.wifix.data.crypto.AesDecryptor;
import com.sydelia.wifix.data.entity.WifiHotspots;
import com.sydelia.wifix.util.Logger;
import com.sydelia.wifix.util.WifiHelper;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 连接状态机
 */
public class ConnectionManager implements Runnable {

    /**
     * Signals in: 97 connect for share, 98 connect, 99 success, 100 failure, 101 authentication
     * failure. Failure codes out: 93 error, 94 from 100, 95 from 101, 96 timeout.
     */
    private static ConnectionManager instance;
    ConnectCallback callback;
    ExecutorService timeoutExecutor;
    /**
     * 存放序列的handler msg ,其内再封装一些信息
     */
    private Queue messageQueue;
    /**
     * 存放可用networkId的队列
     */
    private Queue networkIdQueue;
    /**
     * 存放单独使用和共享时候的密码，SSID,BSSID
     */
    private Queue connectInfoQueue;
    private Activity activity;
    private WifiHotspots workSpot;
    boolean timeoutActive = false;
    private AesDecryptor decryptor;
    /**
     * Holds the last start signal, 97 or 98. It decides how retryConnect moves to the next
     * password.
     */
    private int lastSignal = -1;
    boolean running = true;

    private ConnectionManager(Activity activity) {
        this.activity = activity;
        loopExecutor = Executors.newSingleThreadExecutor();
        timeoutExecutor = Executors.newSingleThreadExecutor();
        // Capacity is 2. An offer on a full queue returns false and that message is dropped.
        messageQueue = new ArrayBlockingQueue(2);
        decryptor = AesDecryptor.getInstance();
        networkIdQueue = new ConcurrentLinkedQueue();
        connectInfoQueue = new ConcurrentLinkedQueue();
    }

    /**
     * The latest caller's activity is kept, so a destroyed one is not held past the next call.
     */
    public static ConnectionManager getInstance(Activity activity) {
        if (instance == null) {
            synchronized (ConnectionManager.class) {
                if (instance == null) {
                    instance = new ConnectionManager(activity);
                }
            }
        }
        instance.activity = activity;
        return instance;
    }

    /**
     * 连接失败时候回调
     */
    void onConnectFailure(int signal) {
        // Without a callback, nothing is stopped or reported.
        if (callback != null) {
            Logger.log("onConnectFailure");
            // stopConnect clears workSpot, so the spot is kept for the callback first.
            WifiHotspots spot = workSpot;
            stopTimeout();
            stopConnect();
            callback.onFailure(spot, signal);
        }
    }

    /**
     * 把当前spot的所有可用密码，以及可用networkId都装载进去
     */
    private void fillQueues(WifiHotspots spot) {
        if (this.networkIdQueue == null) {
            this.networkIdQueue = new LinkedList<Integer>();
        }
        if (connectInfoQueue == null) {
            connectInfoQueue = new LinkedList();
        }
        // Ids are queued in order: the spot's own id, then each child's. Only ids above 0
        // count. Queues are not cleared here; stopConnect does that.
        int networkId = spot.getNetworkId();
        Logger.log("networkId:" + networkId);
        if (networkId > 0) {
            this.networkIdQueue.offer(networkId);
        }
        List<WifiHotspots> children = spot.getChildren();
        if (children.size() > 0) {
            for (int i = 0; i < children.size(); i++) {
                int childNetId = children.get(i).getNetworkId();
                if (childNetId > 0) {
                    this.networkIdQueue.offer(childNetId);
                }
            }
        }
        //如果没有networkId,那就要用共享密码
        if (networkIdQueue.size() <= 0) {
            // Password entries are built only when no id was found. The spot's passwords come
            // first, then each child's.
            List<String> passwords = spot.getPasswords();
            // A null list skips the spot itself, but its children are still added.
            if (passwords != null) {
                if (passwords.size() > 0) {
                    for (int i = 0; i < passwords.size(); i++) {
                        ConnectInfo connectInfo = new ConnectInfo(this);
                        connectInfo.ssid = spot.getSsid();
                        connectInfo.bssid = spot.getBssid();
                        connectInfo.password = passwords.get(i);
                        connectInfoQueue.add(connectInfo);
                    }
                } else {
                    if (spot.getSecurityType() == 0) {//无密码
                        ConnectInfo connectInfo = new ConnectInfo(this);
                        connectInfo.ssid = spot.getSsid();
                        connectInfo.bssid = spot.getBssid();
                        connectInfo.password = "";
                        connectInfoQueue.add(connectInfo);
                    }
                }
            }
            if (children.size() > 0) {
                for (int i = 0; i < children.size(); i++) {
                    WifiHotspots child = children.get(i);
                    List<String> childPasswords = child.getPasswords();
                    if (childPasswords != null && childPasswords.size() > 0) {
                        for (int j = 0; j < childPasswords.size(); j++) {
                            ConnectInfo connectInfo = new ConnectInfo(this);
                            connectInfo.ssid = child.getSsid();
                            connectInfo.bssid = child.getBssid();
                            connectInfo.password = childPasswords.get(j);
                            connectInfoQueue.add(connectInfo);
                        }
                    } else {
                        // Same rule as for the spot: an open child with an empty list gets one
                        // entry with an empty password, and a null list adds nothing.
                        if (childPasswords != null && child.getSecurityType() == 0) {
                            ConnectInfo connectInfo = new ConnectInfo(this);
                            connectInfo.ssid = child.getSsid();
                            connectInfo.bssid = child.getBssid();
                            connectInfo.password = "";
                            connectInfoQueue.add(connectInfo);
                        }
                    }
                }
            }
        }
    }

    /**
     * 共享时用密码连接
     */
    private boolean connectWithPassForShare(ConnectInfo connectInfo) {
        boolean result = false;
        Logger.log("connectWithPassForShare :" + connectInfo.ssid);
        try {
            // Stored passwords are encrypted and are decrypted only at connect time. Any exception
            // counts as false.
            result = WifiHelper.getInstance().connectWifi(connectInfo.ssid,
                    connectInfo.bssid, decryptor.decrypt(connectInfo.password));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return result;
    }

    /**
     * 尝试重新连接
     */
    private void retryConnect(int signal) {
        Logger.log("connectInfoQueue.size = " + connectInfoQueue.size());
        // The head id is the one that just failed, so it is dropped and the next one is tried.
        // When only one is left, there is nothing further to try.
        if (networkIdQueue.size() > 0) {
            if (networkIdQueue.size() > 1) {
                networkIdQueue.poll();
                connectFromQueues();
            } else {
                onConnectFailure(signal);
            }
        } else {
            if (connectInfoQueue.size() > 0) {
                // The failed password is reported with result 0 and removed before the next one is
                // tried.
                ConnectInfo connectInfo = (ConnectInfo) connectInfoQueue.poll();
                WifiHotspots spotInfo = new WifiHotspots();
                spotInfo.setSsid(connectInfo.ssid);
                spotInfo.setBssid(connectInfo.bssid);
                List<String> passwords = new ArrayList<String>();
                passwords.add(connectInfo.password);
                spotInfo.setPasswords(passwords);
                WifiHelper.connectFromActivity(activity, spotInfo, 0, null);
                if (connectInfoQueue.size() > 0) {
                    // After 98 the next entry goes through connectFromQueues. After 97 it goes
                    // through tryConnectFromInfo.
                    if (98 == lastSignal) {
                        //自动连接进入失败
                        connectFromQueues();
                    } else {
                        this.tryConnectFromInfo();
                    }
                } else {
                    onConnectFailure(signal);
                }
            }
        }
    }

    /**
     * 清除回调
     */
    public void clearCallback() {
        this.callback = null;
    }

    /**
     * 外部往队列里面传递消息
     */
    public synchronized void enqueueMessage(Message msg) {
        int signal = msg.what;
        Logger.log("signal = " + signal);
        // A result signal with no connect in progress is ignored.
        if (signal > 98 && workSpot == null) {
            Logger.log("signal should start with a connecting msg,return");
            return;
        }
        if (99 <= signal) {
            Logger.log("a connect complete msg");
            // Any result ends the 40 s timeout for this attempt.
            stopTimeout();
        }
        if (98 >= signal) {
            Logger.log("receive a normal connecting msg");
            // msg.obj must be a non-null WifiHotspots, since toString is called on it.
            workSpot = (WifiHotspots) msg.obj;
            Logger.log("workSpot = " + workSpot.toString());
            fillQueues(workSpot);
            if (networkIdQueue != null) {
                Logger.log("after fillQueue networkIdQueue:" + networkIdQueue);
            }
            if (connectInfoQueue != null) {
                Logger.log("after fillQueue connectInfoQueue:" + connectInfoQueue);
            }
            // The loop starts before the message is queued. It keeps polling until the message
            // arrives.
            startTimeout();
            startConnect();
        }
        if (messageQueue == null) {
            messageQueue = new LinkedBlockingQueue<Message>();
        }
        messageQueue.offer(msg);
        Logger.log("messageQueue.size = " + messageQueue.size());
    }

    public void setCallback(ConnectCallback callback) {
        this.callback = callback;
    }

    /**
     * 停止当前工程
     */
    public synchronized void stopConnect() {
        Logger.log("stopConnect");
        // Setting running to false ends run. Setting timeoutActive to false ends the watcher.
        running = false;
        timeoutActive = false;
        workSpot = null;
        if (messageQueue != null) {
            messageQueue.clear();
        }
        if (networkIdQueue != null) {
            networkIdQueue.clear();
        }
        if (connectInfoQueue != null) {
            connectInfoQueue.clear();
        }
    }

    public synchronized void startConnect() {
        Logger.log("startConnect");
        running = true;
        // A single-thread executor runs submissions in turn, so a new run waits until the current
        // loop exits.
        if (loopExecutor == null || loopExecutor.isShutdown() || loopExecutor.isTerminated()) {
            loopExecutor = Executors.newSingleThreadExecutor();
        }
        loopExecutor.execute(this);
    }

    private void startTimeout() {
        timeoutActive = true;
        if (timeoutExecutor == null || timeoutExecutor.isShutdown() || timeoutExecutor.isTerminated()) {
            timeoutExecutor = Executors.newSingleThreadExecutor();
        }
        try {
            timeoutExecutor.execute(new TimeoutWatcher(this));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void stopTimeout() {
        timeoutActive = false;
        if (timeoutExecutor != null) {
            // shutdown lets the running watcher finish. The watcher stops by reading
            // timeoutActive.
            timeoutExecutor.shutdown();
            timeoutExecutor = null;
        }
    }

    /**
     * 连接成功时候回调
     */
    private void onConnectSuccess() {
        if (callback != null) {
            Logger.log("onConnectSuccess");
            WifiHotspots spot = workSpot;
            stopTimeout();
            stopConnect();
            callback.onSuccess(spot);
        }
    }

    /**
     * 尝试从connectInfoQueue中连接
     */
    private void tryConnectFromInfo() {
        if (connectInfoQueue != null && connectInfoQueue.size() > 0) {
            // peek, not poll: the entry stays at the head so retryConnect and notifySuccess can
            // use it. True only means the request was accepted; the outcome arrives later as 99,
            // 100 or 101.
            ConnectInfo info = (ConnectInfo) connectInfoQueue.peek();
            if (connectWithPassForShare(info)) {

            } else {
                onConnectFailure(93);
            }
        } else {
            onConnectFailure(93);
        }
    }

    private void connectFromQueues() {
        if (networkIdQueue != null) {
            Logger.log("networkIdQueue:" + networkIdQueue);
            Logger.log("networkIdQueue.size:" + networkIdQueue.size());
        }
        // Saved network ids are tried before passwords. An id that cannot be enabled is dropped,
        // and running out of ids gives 93.
        if (networkIdQueue != null && networkIdQueue.size() > 0) {
            int availNetId = (Integer) networkIdQueue.peek();
            Logger.log("start connect with networkid");
            while (!connectWithNetId(availNetId)) {
                networkIdQueue.poll();
                Integer next = (Integer) networkIdQueue.peek();
                if (next == null) {
                    onConnectFailure(93);
                    return;
                }
                availNetId = next.intValue();
            }
        } else {
            if (connectInfoQueue != null) {
                Logger.log("connectInfoQueue:" + connectInfoQueue);
                Logger.log("connectInfoQueue.size:" + connectInfoQueue.size());
            }
            if (connectInfoQueue != null && connectInfoQueue.size() > 0) {
                ConnectInfo info = (ConnectInfo) connectInfoQueue.peek();
                Logger.log("info:" + info.toString());
                Logger.log("start connect with password");
                // The first accepted password stays at the head while it awaits its result.
                // Rejected ones are removed.
                while (info != null) {
                    if (connectWithPass(info)) {
                        break;
                    } else {
                        connectInfoQueue.poll();
                    }
                    info = (ConnectInfo) connectInfoQueue.peek();
                }
                if (info == null) {
                    onConnectFailure(93);
                }
            }
        }
    }

    /**
     * 用一个密码连接
     */
    private boolean connectWithPass(ConnectInfo connectInfo) {
        boolean result = false;
        Logger.log("connectWithPass :" + connectInfo.ssid);
        try {
            int resultId = WifiHelper.getInstance().addAndEnableNetwork(connectInfo.ssid,
                    connectInfo.bssid, decryptor.decrypt(connectInfo.password));
            Logger.log("resultCode = " + resultId);
            // A non-negative id means the network was added and enabled.
            if (resultId >= 0) {
                result = true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return result;
    }

    /**
     * 用networkId连接
     */
    private boolean connectWithNetId(int networkId) {
        boolean result = false;
        Logger.log("connectWithNetID :" + networkId);
        try {
            result = WifiHelper.getInstance().enableNetwork(networkId);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    private void notifySuccess() {
        // Only a password success is reported here. It is sent with result 1 and the password
        // used, before onSuccess.
        if (networkIdQueue.size() > 0) {
            onConnectSuccess();
        } else {
            if (connectInfoQueue.size() > 0) {
                ConnectInfo info = (ConnectInfo) connectInfoQueue.peek();
                WifiHotspots spot = new WifiHotspots();
                spot.setSsid(info.ssid);
                spot.setBssid(info.bssid);
                List<String> passwords = new ArrayList<String>();
                passwords.add(info.password);
                spot.setPasswords(passwords);
                Logger.log("give success back");
                WifiHelper.connectFromActivity(activity, spot, 1, null);
                onConnectSuccess();
            }
        }
    }

    ExecutorService loopExecutor;

    @Override
    public void run() {
        while (running) {
            try {
                // poll does not block. The loop ends only when stopConnect clears running.
                Message msg = (Message) messageQueue.poll();
                if (msg != null) {
                    Logger.log("msg is nonull");
                    switch (msg.what) {
                        case 97:
                            Logger.log("handle SIGNAL_CONNECTING_FOR_SHARE");
                            lastSignal = 97;
                            tryConnectFromInfo();
                            break;
                        case 98:
                            Logger.log("handle SIGNAL_CONNECTING");
                            lastSignal = 98;
                            AppState.connectCount++;
                            connectFromQueues();
                            break;
                        case 99:
                            Logger.log("handle SIGNAL_CONNECT_SUCCESS");
                            notifySuccess();
                            break;
                        case 100:
                            Logger.log("handle SIGNAL_CONNECT_FAILURE");
                            retryConnect(94);
                            break;
                        case 101:
                            Logger.log("handle SIGNAL_CONNECT_AUTHENTICATION_FAILURE");
                            retryConnect(95);
                            break;
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                Logger.log("run exception");
                // An exception fails the attempt with 93 only while one is in progress. The loop
                // keeps going either way.
                if (workSpot != null) {
                    onConnectFailure(93);
                }
            }
        }
    }
}
