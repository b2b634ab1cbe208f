package com.galvivel.acar.db.core;

import com.galvivel.acar.util.Utils;

import java.util.LinkedList;

/**
 * Builds queries to be used for reports with union.
 */
class QueryBuilder
{
   /**
    * Finished SELECT statements, in the order endQueryPart produced them.
    */
   private LinkedList<String> queries = new LinkedList<String>();
   
   private StringBuffer columns = new StringBuffer();
   private StringBuffer tables = new StringBuffer();
   private String orderBy = "";
   private StringBuffer whereClauses = new StringBuffer();
   
   
   /**
    * Builds the entire query with "UNION" statements
    * between query parts.
    * 
    * @return Result of the query with UNION statements.
    */
   public String getQuery()
   {
      return getQuery( "UNION" );
   }
   
   
   /**
    * Builds the entire query with given SQL function
    * between query parts.
    * 
    * E.g. Supplying "UNION" to this method will return
    * a query with statements joined by UNION. Some queries
    * may also need a "UNION ALL" but "UNION" should be
    * fine.
    * 
    * @param sqlFunction Which function to use. 'UNION' or 'UNION ALL'.
    * @return Result query with joined statements.
    */
   public String getQuery( String sqlFunction )
   {
      // At least one endQueryPart call is required before a query can be built.
      if ( queries.isEmpty() )
      {
         throw new IllegalStateException();
      }
      
      StringBuffer unionQuery = new StringBuffer();
      
      for ( String query : queries )
      {
         if ( unionQuery.length() > 0 )
         {
            // The separator goes only between parts: three parts give two separators. UNION drops
            // duplicate rows; UNION ALL keeps them.
            unionQuery.append( " " + sqlFunction + " " );
         }
         
         unionQuery.append( query );
      }
      
      return unionQuery.toString();
   }
   
   
   /**
    * Ends the construction of the query part and clears the
    * parts for new construction.
    */
   public void endQueryPart()
   {
      // A part without a table is rejected. A part without columns selects *.
      if ( tables.length() == 0 )
      {
         throw new IllegalStateException();
      }
      
      StringBuffer currentQuery = new StringBuffer();
      
      currentQuery.append( "SELECT " );
      
      if ( columns.length() == 0 )
      {
         currentQuery.append( "* " );
      }
      else
      {
         currentQuery.append( columns );
      }
      
      currentQuery.append( " FROM " );
      currentQuery.append( tables );
      
      if ( whereClauses.length() > 0 )
      {
         currentQuery.append( " WHERE " );
         currentQuery.append( whereClauses );
      }
      
      // SQLite accepts ORDER BY only on the final part of a compound SELECT.
      if ( Utils.hasText( orderBy ) )
      {
         currentQuery.append( " ORDER BY " );
         currentQuery.append( orderBy );
      }
      
      queries.add( currentQuery.toString() );
      
      // Reset so the next part starts empty; the finished parts in queries are kept.
      columns = new StringBuffer();
      tables = new StringBuffer();
      whereClauses = new StringBuffer();
      orderBy = "";
   }
   
   
   /**
    * Adds a column to query.
    * 
    * @param name Column name.
    * @return Self object.
    */
   public QueryBuilder addColumn( String name )
   {
      return addColumn( name, null );
   }
   
   
   /**
    * Adds a "COUNT(column)" query item to list of columns.
    * 
    * @param name Name of the column.
    * @return Self object.
    */
   public QueryBuilder addCountColumn( String name )
   {
      return addColumn( name, "COUNT" );
   }
   

   /**
    * Adds a "MIN(column)" query item to list of columns.
    * 
    * @param name Name of the column.
    * @return Self object.
    */
   public QueryBuilder addMinColumn( String name )
   {
      return addColumn( name, "MIN" );
   }
   

   /**
    * Adds a "MAX(column)" query item to list of columns.
    * 
    * @param name Name of the column.
    * @return Self object.
    */
   public QueryBuilder addMaxColumn( String name )
   {
      return addColumn( name, "MAX" );
   }

   
   /**
    * Adds an "AVG(column)" query item to list of columns.
    * 
    * @param name Name of the column.
    * @return Self object.
    */
   public QueryBuilder addAverageColumn( String name )
   {
      return addColumn( name, "AVG" );
   }

   
   /**
    * Adds a column, with given SQL function, to query.
    * 
    * @param name Column name.
    * @param function SQL function name. Can also be null for no function.
    * @return Self object.
    */
   public QueryBuilder addColumn( String name, String function )
   {
      // For example, addColumn("a") then addCountColumn("b") produce "a, COUNT(b)". A null or
      // blank function adds the bare name.
      if ( columns.length() > 0 )
      {
         columns.append( ", " );
      }
      
      if ( Utils.hasText( function ) )
      {
         columns.append( function );
         columns.append( "(" );
      }
      
      columns.append( name );
      
      if ( Utils.hasText( function ) )
      {
         columns.append( ")" );
      }
      
      return this;
   }
   
   
   /**
    * Adds a table to query.
    * 
    * @param name Table name.
    * @return Self object.
    */
   public QueryBuilder addTable( String name )
   {
      // Several tables are comma-joined into a cross join, which the WHERE clauses must restrict.
      if ( tables.length() > 0 )
      {
         tables.append( ", " );
      }
      
      tables.append( name );
      
      return this;
   }
   
   
   /**
    * Adds a "WHERE" clause to query.
    * 
    * @param clause Condition to add, joined to the others with AND.
    * @return Self object.
    */
   public QueryBuilder addWhereClause( String clause )
   {
      // Clauses are joined with AND without added parentheses, so a clause containing OR must
      // supply its own.
      if ( whereClauses.length() > 0 )
      {
         whereClauses.append( " AND " );
      }
      
      whereClauses.append( clause );
      
      return this;
   }
   
   
   /**
    * Sets the 'ORDER BY' part of the query.
    * 
    * @param orderBy String representing the expression in 'ORDER BY'.
    * @return Self object.
    */
   public QueryBuilder setOrderBy( String orderBy )
   {
      this.orderBy = orderBy;
      
      return this;
   }
}
