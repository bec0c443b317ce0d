DECLARE
    v_obj           VARCHAR2(128) := ?;
    v_own           VARCHAR2(128) := ?;
    v_type          VARCHAR2(30)  := ?;
    v_total_blocks  NUMBER;
    v_total_bytes   NUMBER;
    v_unused_blocks NUMBER;
    v_unused_bytes  NUMBER;
    v_file_id       NUMBER;
    v_block_id      NUMBER;
    v_last_block    NUMBER;
BEGIN
    DBMS_SPACE.UNUSED_SPACE(UPPER(v_own), v_obj, UPPER(v_type), v_total_blocks, v_total_bytes,
                            v_unused_blocks, v_unused_bytes, v_file_id, v_block_id, v_last_block);
    ? := 'Total Blocks  = ' || v_total_blocks || CHR(10)
         || 'Total Bytes   = ' || v_total_bytes || CHR(10)
         || 'Unused Blocks = ' || v_unused_blocks || CHR(10)
         || 'Unused Bytes  = ' || v_unused_bytes || CHR(10)
         || 'Used Blocks   = ' || (v_total_blocks - v_unused_blocks) || CHR(10)
         || 'Used Bytes    = ' || (v_total_bytes - v_unused_bytes) || CHR(10);
END;
