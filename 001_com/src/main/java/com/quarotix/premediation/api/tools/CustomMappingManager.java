package com.quarotix.premediation.api.tools;

import com.datastax.driver.core.Session;
import com.datastax.driver.mapping.Mapper;
import com.datastax.driver.mapping.MappingManager;
import com.quarotix.premediation.model.FailureReason;
import com.quarotix.premediation.model.FileProcessingStatus;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Process-wide static caches of mapping managers, mappers and accessors, created lazily on first
 * use.
 */
public abstract class CustomMappingManager {

    private static Map<String, Map<Class, MappingManager>> mappingManagersInstancesByKeyspaces;
    private static Map<List<Object>, Mapper> mappersInstances;
    private static Map<List<Object>, Object> accessorsInstances;
    
    public static MappingManager getMappingManagerInstance(Class persistentClass, String keyspace) {

        Session session = CassandraConnection.getInstance().getSession();
        // Runs on every call, even when a cached manager is returned, so the shared session's
        // current keyspace is the one last requested.
        session.execute("use " + keyspace);
        
        // Built every time but kept only when this class has no manager yet for the keyspace.
        // Otherwise it is discarded.
        MappingManager mappingManager = new MappingManager(session);

        if(mappingManagersInstancesByKeyspaces==null){
            mappingManagersInstancesByKeyspaces = new HashMap<>();
        }
        if(!mappingManagersInstancesByKeyspaces.containsKey(keyspace)){
            mappingManagersInstancesByKeyspaces.put(keyspace, null);
        }
        Map<Class, MappingManager> mappingManagersByClasses=mappingManagersInstancesByKeyspaces.get(keyspace);
        if(mappingManagersByClasses==null){
            mappingManagersByClasses= new HashMap<>();
            // FileProcessingStatus needs the FailureReason UDT codec registered on its manager
            // before it can be mapped.
            if(persistentClass.getCanonicalName().equals(FileProcessingStatus.class.getCanonicalName())){
                mappingManager.udtCodec(FailureReason.class);
            }
            mappingManagersByClasses.put( persistentClass, mappingManager);
        }

        if(!mappingManagersByClasses.containsKey(persistentClass)){
            if(persistentClass.getCanonicalName().equals(FileProcessingStatus.class.getCanonicalName())){
                mappingManager.udtCodec(FailureReason.class);
            }
            mappingManagersByClasses.put( persistentClass, mappingManager);
        }
        mappingManagersInstancesByKeyspaces.put(keyspace,mappingManagersByClasses);
        
        return mappingManagersInstancesByKeyspaces.get(keyspace).get(persistentClass);
    }

    public static Mapper getMapperInstance(Class persistentClass, String keyspace) {
        
        if(mappersInstances==null){
            mappersInstances = new HashMap<>();
        }
        List<Object> key = Arrays.asList(keyspace, persistentClass);
        if(!mappersInstances.containsKey(key)){
            mappersInstances.put(key,getMappingManagerInstance(persistentClass, keyspace).mapper(persistentClass));
        }
        return mappersInstances.get(key);
    }

    public static Object getAccessorInstance(Class persistentClass, String keyspace){
        
        if(accessorsInstances==null){
            accessorsInstances = new HashMap<>();
        }
        List<Object> key = Arrays.asList(keyspace, persistentClass);
        if(!accessorsInstances.containsKey(key)){
            accessorsInstances.put(key,getMappingManagerInstance(persistentClass, keyspace).createAccessor(persistentClass));
        }
        return accessorsInstances.get(key);
    }
}
