package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.eventBus;

/**
 * 群主已转让
 */
public class EB_TransferGroup {
}
