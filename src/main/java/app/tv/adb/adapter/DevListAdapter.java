package app.tv.adb.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.discovery.DeviceSearcher;
import app.tv.adb.R;
import app.tv.adb.TvConnection;
import app.tv.adb.thread.ConnectThread;

import com.braderio.m9ikandian.base.entity.DevInfo;

import java.util.List;

/**
 * The devices a search found, one row each: the device's name and its link state. A tap on a row
 * makes that device the current one and connects to it; once connected the row says so and, a
 * moment later, the listener is asked to close (onClose). A tap on the connected device closes at
 * once; a tap on a device that could not be connected asks for the main page (onOpenMain), which
 * shows how to open the app on the TV. The last row asks for the list of box kinds
 * (onShowBoxList), to search for one kind alone.
 */
public class DevListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_DEVICE = 0;
    public static final int TYPE_FOOTER = 1;
    /** How long the connected state shows before the listener is asked to close. */
    public static final long CLOSE_DELAY_MS = 800;

    public interface OnItemClickListener {
        void onShowBoxList();

        void onOpenMain();

        void onClose();
    }

    public final Context context;
    public final OnItemClickListener listener;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public List<DevInfo> devices;
    /** The address being connected to, or null. */
    public String connectingIp;
    /** The address that could not be connected last, or null. */
    public String failedIp;
    /** The address the TV link is up to, as prepareRefresh found it; null when there is none. */
    public String connectedIp;

    public DevListAdapter(Context context, List<DevInfo> devices, OnItemClickListener listener) {
        this.context = context;
        this.devices = devices;
        this.listener = listener;
        prepareRefresh();
    }

    public void setData(List<DevInfo> devices) {
        this.devices = devices;
    }

    /** Takes the link's state again, before the rows are redrawn. */
    public void prepareRefresh() {
        TvConnection connection = TvConnection.getInstance();
        connectedIp = connection.isConnected() ? connection.getIp() : null;
    }

    @Override
    public int getItemCount() {
        return (devices == null ? 0 : devices.size()) + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position < getItemCount() - 1 ? TYPE_DEVICE : TYPE_FOOTER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == TYPE_FOOTER) {
            View view = inflater.inflate(R.layout.item_dev_list_footer, parent, false);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onShowBoxList();
                }
            });
            return new RecyclerView.ViewHolder(view) {
            };
        }
        return new DevHolder(inflater.inflate(R.layout.item_dev_list, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof DevHolder)) {
            return;
        }
        DevHolder devHolder = (DevHolder) holder;
        DevInfo dev = devices.get(position);
        String name = TextUtils.isEmpty(dev.getChangeName()) ? dev.getBoxName() : dev.getChangeName();
        devHolder.nameView.setText(name);
        String ip = dev.getIp();
        if (ip != null && ip.equals(connectedIp)) {
            devHolder.stateView.setText(R.string.dev_state_connected);
            devHolder.stateView.setBackgroundResource(R.drawable.bg_dev_state_connected);
            devHolder.stateView.setTextColor(context.getResources().getColor(R.color.dev_state_text_light));
        } else if (ip != null && ip.equals(connectingIp)) {
            devHolder.stateView.setText(R.string.dev_state_connecting);
            devHolder.stateView.setBackgroundResource(R.drawable.bg_dev_state_connecting);
            devHolder.stateView.setTextColor(context.getResources().getColor(R.color.dev_state_text_dark));
        } else if (ip != null && ip.equals(failedIp)) {
            devHolder.stateView.setText(R.string.dev_state_failed);
            devHolder.stateView.setBackgroundResource(R.drawable.bg_dev_state_failed);
            devHolder.stateView.setTextColor(context.getResources().getColor(R.color.dev_state_text_light));
        } else {
            devHolder.stateView.setText(R.string.dev_state_idle);
            devHolder.stateView.setBackgroundResource(R.drawable.bg_dev_state_idle);
            devHolder.stateView.setTextColor(context.getResources().getColor(R.color.dev_state_text_dark));
        }
    }

    private void onDeviceClick(int position) {
        if (position < 0 || devices == null || position >= devices.size()) {
            return;
        }
        DevInfo dev = devices.get(position);
        String ip = dev.getIp();
        if (TextUtils.isEmpty(ip) || ip.equals(connectingIp)) {
            return;
        }
        prepareRefresh();
        if (ip.equals(connectedIp)) {
            listener.onClose();
            return;
        }
        if (ip.equals(failedIp)) {
            failedIp = null;
            notifyDataSetChanged();
            listener.onOpenMain();
            return;
        }
        DeviceSearcher.currentDev = dev;
        connectingIp = ip;
        failedIp = null;
        notifyDataSetChanged();
        new ConnectThread(ip, new ConnectThread.Callback() {
            @Override
            public void onConnectResult(String ip, boolean connected) {
                if (ip.equals(connectingIp)) {
                    connectingIp = null;
                }
                if (!connected) {
                    failedIp = ip;
                }
                prepareRefresh();
                notifyDataSetChanged();
                if (connected) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listener.onClose();
                        }
                    }, CLOSE_DELAY_MS);
                }
            }
        }).start();
    }

    public class DevHolder extends RecyclerView.ViewHolder {

        public final TextView nameView;
        public final TextView stateView;

        public DevHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_name_item_dev_list);
            stateView = (TextView) itemView.findViewById(R.id.tv_state_item_dev_list);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onDeviceClick(getAdapterPosition());
                }
            });
        }
    }
}
