package co.quaneren.hamkelasi.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.quaneren.hamkelasi.R;
import co.quaneren.hamkelasi.model.BadgesModel;
import co.quaneren.hamkelasi.util.GlideApp;
import co.quaneren.hamkelasi.util.PersianUtil;
import co.quaneren.hamkelasi.view.fragmentStudent.ListBadgesStudentModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Lists a student's badges with the time each was assigned. Both lists are read at the same
 * position, so they must have the same length and order.
 */
@SuppressLint("SetTextI18n")
public class BadgesStudentAdapter extends RecyclerView.Adapter<BadgesStudentAdapter.Holder> {
    private Context context;
    private List<BadgesModel.Results> badgesModel;
    private List<ListBadgesStudentModel> listBadgesStudentModels;


    public BadgesStudentAdapter(List<BadgesModel.Results> badgesModel, Context context, List<ListBadgesStudentModel> listBadgesStudentModels) {

        this.badgesModel = badgesModel;
        this.context = context;
        this.listBadgesStudentModels = listBadgesStudentModels;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_badegs, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        String date = ParserDate(listBadgesStudentModels.get(position).getAssign_date());
        holder.tvDate.setText(PersianUtil.getNumberPersian("(" + date + ")"));
        GlideApp.with(context)
                .load(badgesModel.get(position).getImage_link())
                .placeholder(R.drawable.badge)
                .into(holder.imBadges);
        holder.tvName.setText(badgesModel.get(position).getTitle());

        Log.i("TAGAAAAA", holder.tvDate.getText().toString());
        Log.i("TAGAAAAA", holder.tvName.getText().toString());
    }

    @Override
    public int getItemCount() {
        if (listBadgesStudentModels != null) {
            return listBadgesStudentModels.size();
        } else {
            return 0;
        }
    }

    public class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.im_badges)
        ImageView imBadges;
        @BindView(R.id.tv_title)
        TextView tvName;
        @BindView(R.id.tv_date)
        TextView tvDate;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Counts days between two midnights, rounded, so a day of 23 or 25 hours is one day, and then
     * made positive.
     */
    private static long daysBetween(Date one, Date two) {
        long difference =
                Math.round((one.getTime() - two.getTime()) / 86400000.0);
        return Math.abs(difference);
    }

    // Turns a server timestamp into a relative Persian label (just now, minutes ago, yesterday, days ago).
    private String ParserDate(String time) {
        // Days are counted between calendar dates, so the stamp and now are read as their dates.
        String outputPattern = "yyyy-MM-dd";
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);
        SimpleDateFormat st = new SimpleDateFormat("HH:mm:ss");

        Calendar calendar = Calendar.getInstance();
        // time needs at least 19 characters, or substring throws. Anything after the seconds is
        // dropped, so the stamp is read in the device's time zone.
        String currentTime = time.substring(0, 19); // yyyy-MM-dd'T'HH:mm:ss
        Date date = null;
        String str = "";
        try {
            date = outputFormat.parse(currentTime);
            // Formatting and then reparsing through the same pattern drops the time of day from
            // now.
            Date today = outputFormat.parse(outputFormat.format(calendar.getTime()));

            String stampClock = time.substring(11, 19); // HH:mm:ss
            Date stampTime = st.parse(stampClock);
            Date now = Calendar.getInstance().getTime();

            // dif counts calendar days. A stamp from 23:00 yesterday read at 08:00 gives 1.
            long dif = daysBetween(today, date);
            if (dif == 0) {
                // stampTime falls on 1 January 1970, so this millisecond difference spans decades.
                // Only its remainder within one day is used. For example, now 10:30 and a stamp at
                // 10:05 give 0 hours and 25 minutes.
                long diffMillis = now.getTime() - stampTime.getTime();
                long diffDays = diffMillis / (24 * 60 * 60 * 1000);
                long diffHours = diffMillis % (24 * 60 * 60 * 1000) / (60 * 60 * 1000);
                long diffMinute = (diffMillis % (24 * 60 * 60 * 1000) % (60 * 60 * 1000)) / (60 * 1000);

                // Under a minute gives "just now", under an hour gives minutes, and anything older
                // today shows the stamp's HH:mm.
                if (diffMinute == 0 && diffHours == 0) {
                    str = " همین الان";
                } else if (diffHours == 0) {
                    str = diffMinute + " دقیقه پیش ";
                } else {
                    str = stampClock.substring(0, 5);
                }

            } else if (dif == 1) {
                str = "دیروز";
            } else {
                str = dif + " روز پیش ";
            }


        } catch (ParseException e) {
            e.printStackTrace();
        }

        return str;
    }
}
