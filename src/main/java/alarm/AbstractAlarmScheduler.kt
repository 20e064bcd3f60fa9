/*
 * Abstract base for a scheduler, typed by its alarm config and alarm type.
 */
package alarm

abstract class AbstractAlarmScheduler<AConfig : AlarmConfig, AlarmType : Alarm>() :
    AlarmScheduler<AlarmType>
