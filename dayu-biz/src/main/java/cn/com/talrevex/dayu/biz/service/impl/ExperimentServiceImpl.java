/*
 * Creates an experiment id by inserting a bare experiment row for the scene. It then returns the
 * id that row received.
 */
package cn.com.talrevex.dayu.biz.service.impl;

import cn.com.talrevex.dayu.biz.dao.ExperimentDAO;
import cn.com.talrevex.dayu.biz.domain.ExperimentDo;
import cn.com.talrevex.dayu.biz.service.ExperimentService;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class ExperimentServiceImpl implements ExperimentService {

    @Resource
    private ExperimentDAO experimentDao;

    @Override
    public Map<String, Long> generateId(Long sceneId) {
        // 实验id取实验表的自增id, 跨场景唯一
        ExperimentDo experimentDo = new ExperimentDo();
        experimentDo.setSceneId(sceneId);
        // getId() is read only after insert. The result relies on insert writing the generated key
        // back into experimentDo.
        experimentDao.insert(experimentDo);
        Map<String, Long> idMap = new HashMap<>();
        // The key "id" is fixed by the ExperimentService contract.
        idMap.put("id", experimentDo.getId());
        return idMap;
    }
}
