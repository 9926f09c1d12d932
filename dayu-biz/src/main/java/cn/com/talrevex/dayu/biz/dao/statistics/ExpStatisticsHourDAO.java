/*
 * Declares the single query that returns the hourly experiment statistics rows matching a scene
 * configuration data query.
 */
package cn.com.talrevex.dayu.biz.dao.statistics;

import cn.com.talrevex.dayu.biz.domain.ExpStatisticsHourDo;
import cn.com.talrevex.dayu.biz.req.data.SceneConfigDataQuery;

import java.util.List;

public interface ExpStatisticsHourDAO {

    List<ExpStatisticsHourDo> list(SceneConfigDataQuery query);
}
