package com.calrafen.scheduling.spring.quartz;

import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Tient lieu du CMS : job Quartz qui charge sa configuration puis s'exécute, en journalisant.
 */
public abstract class LogReportJob implements Job {

    protected final Logger logger = LoggerFactory.getLogger(getClass());

    @Override
    public void execute(JobExecutionContext jobCtx) {
        init(jobCtx);
        perform();
    }

    public abstract void init(JobExecutionContext jobCtx);

    public abstract void perform();
}
