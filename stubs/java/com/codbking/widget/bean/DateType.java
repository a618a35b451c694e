// Stand-in for DatePickDialog (com.codbking.widget), which no registry serves: what the dialog lets
// the user pick, a date, or a date with hour and minute.
package com.codbking.widget.bean;

public enum DateType {
    TYPE_YMD, TYPE_YMDHM
}
