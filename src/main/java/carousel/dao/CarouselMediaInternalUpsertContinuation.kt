package carousel.dao
