// Stand-in for the Baidu SDK class com.baidu.trace.api.entity.EntityListResponse (not served): plain, local, no network.
package com.baidu.trace.api.entity;

import com.baidu.trace.model.BaseResponse;

import java.util.List;

public class EntityListResponse extends BaseResponse {
    private final List<EntityInfo> entities;

    public EntityListResponse(List<EntityInfo> entities) {
        this.entities = entities;
        if (entities.isEmpty()) {
            status = 3003;
            message = "no entity";
        }
    }

    public List<EntityInfo> getEntities() {
        return entities;
    }
}
