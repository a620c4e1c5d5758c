/*
 * Gives each (keyspace, entity class) pair one datastax MappingManager, and builds mappers and
 * accessors from it. getMapperInstance and getAccessorInstance key their caches on the list
 * [keyspace, class] and delegate to getMappingManagerInstance for the manager. When the class is
 * FileProcessingStatus, the manager also gets a codec for the FailureReason user type before it is
 * cached.
 */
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
 * use; the getters are synchronized, as request threads share the caches.
 */
public abstract class CustomMappingManager {

    /**
     * Keyspace to class to manager; stays null until the first call fills it.
     */
    private static Map<String, Map<Class, MappingManager>> mappingManagersInstancesByKeyspaces;
    /**
     * List keys compare element by element, so a freshly built Arrays.asList(keyspace, class)
     * finds the entry stored earlier.
     */
    private static Map<List<Object>, Mapper> mappersInstances;
    private static Map<List<Object>, Object> accessorsInstances;
    
    public static synchronized MappingManager getMappingManagerInstance(Class persistentClass, String keyspace) {

        // Null-safe lookup: on the first call the outer map does not exist yet.
        Map<Class, MappingManager> cachedManagers = mappingManagersInstancesByKeyspaces == null ? null
                : mappingManagersInstancesByKeyspaces.get(keyspace);
        if (cachedManagers != null && cachedManagers.containsKey(persistentClass)) {
            return cachedManagers.get(persistentClass);
        }
        // Runs once per keyspace and class: each manager keeps its own session on its keyspace.
        Session session = CassandraHelper.connectToKeyspace(keyspace);
        
        // Built only when this class has no manager yet for the keyspace, and kept.
        MappingManager mappingManager = new MappingManager(session);

        if(mappingManagersInstancesByKeyspaces==null){
            mappingManagersInstancesByKeyspaces = new HashMap<>();
        }
        if(!mappingManagersInstancesByKeyspaces.containsKey(keyspace)){
            // Placing null here sends a new keyspace into the branch below, which builds its class
            // map.
            mappingManagersInstancesByKeyspaces.put(keyspace, null);
        }
        Map<Class, MappingManager> mappingManagersByClasses=mappingManagersInstancesByKeyspaces.get(keyspace);
        if(mappingManagersByClasses==null){
            mappingManagersByClasses= new HashMap<>();
            // Classes are matched by canonical name; the codec lets the manager map the
            // FailureReason user type used by FileProcessingStatus.
            if(persistentClass.getCanonicalName().equals(FileProcessingStatus.class.getCanonicalName())){
                mappingManager.udtCodec(FailureReason.class);
            }
            mappingManagersByClasses.put( persistentClass, mappingManager);
        }

        // After the branch above has run, the class is already present, so for a new keyspace the
        // codec is registered once, not twice.
        if(!mappingManagersByClasses.containsKey(persistentClass)){
            if(persistentClass.getCanonicalName().equals(FileProcessingStatus.class.getCanonicalName())){
                mappingManager.udtCodec(FailureReason.class);
            }
            mappingManagersByClasses.put( persistentClass, mappingManager);
        }
        // Writes the class map back, which is needed when it was just created in place of the null
        // placeholder.
        mappingManagersInstancesByKeyspaces.put(keyspace,mappingManagersByClasses);
        
        return mappingManagersInstancesByKeyspaces.get(keyspace).get(persistentClass);
    }

    public static synchronized Mapper getMapperInstance(Class persistentClass, String keyspace) {
        
        if(mappersInstances==null){
            mappersInstances = new HashMap<>();
        }
        List<Object> key = Arrays.asList(keyspace, persistentClass);
        if(!mappersInstances.containsKey(key)){
            // This call into another static synchronized method is allowed because Java monitors
            // are reentrant, and the class lock is already held.
            mappersInstances.put(key,getMappingManagerInstance(persistentClass, keyspace).mapper(persistentClass));
        }
        return mappersInstances.get(key);
    }

    public static synchronized Object getAccessorInstance(Class persistentClass, String keyspace){
        
        if(accessorsInstances==null){
            accessorsInstances = new HashMap<>();
        }
        List<Object> key = Arrays.asList(keyspace, persistentClass);
        if(!accessorsInstances.containsKey(key)){
            // createAccessor returns an implementation of the given accessor interface; it is
            // cached as Object, so callers must cast it.
            accessorsInstances.put(key,getMappingManagerInstance(persistentClass, keyspace).createAccessor(persistentClass));
        }
        return accessorsInstances.get(key);
    }
}
