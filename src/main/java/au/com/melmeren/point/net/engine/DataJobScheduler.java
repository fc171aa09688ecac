/*
 * JobService that reads an integer "requestType" from the job extras and hands the work to a
 * matching engine call. Type 3 uploads pending records, type 24 uploads pending events and type 2
 * tells the rule engine the network is available. Each job runs synchronously and is reported
 * finished before returning.
 */
package au.com.melmeren.point.net.engine;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.PersistableBundle;

/**
 * <p>
 * DataJobScheduler runs scheduled jobs, selected by the "requestType" extra.
 * </p>
 */


public class DataJobScheduler extends JobService {

    private int requestType;

    @Override
    public boolean onStartJob(JobParameters params) {
        PersistableBundle extras = params.getExtras();
        requestType = extras.getInt("requestType");
        SessionLogger.logData("DJS onStartJob() Job: " + requestType, getApplicationContext(), true, true);
        // Any other requestType matches no case, so the job only logs its start and finish.
        switch (requestType) {
            case 3: {
                PointEngine.getInstance(getApplicationContext()).uploadPendingRecords();
                break;
            }
            case 24: {
                PointEngine.getInstance(getApplicationContext()).uploadPendingEvents();
                break;
            }
            case 2: {
                RuleEngine.getInstance(getApplicationContext()).onNetworkAvailable();
            }
        }
        jobFinished(params, false);
        SessionLogger.logData("DJS onStartJob() Finished Job: " + requestType, getApplicationContext(), true, true);
        // Returning false tells the scheduler that no work continues on another thread.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
